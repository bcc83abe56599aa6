package app.create.image

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.jalrovo.JalroVoViewModel
import app.items.drawSelectionRow
import app.music.prompt.Genre
import app.music.prompt.Mood
import app.paywall.components.TokenConsumeScreen
import app.resources.StringIds
import app.ui.general.DescriptionBox
import app.ui.general.InfoModalSheet
import app.ui.general.ItemLists
import app.util.FirebaseAuthHelper
import app.util.NumberFormatter

@Composable
fun JalroVoScreen(
    paddingValues: PaddingValues,
    jalroVoViewModel: JalroVoViewModel
) {
    val uiState = jalroVoViewModel.uiState.collectAsState()
    val moodState = jalroVoViewModel.moodFlow.collectAsState()
    val genreState = jalroVoViewModel.genreFlow.collectAsState()
    val costState = jalroVoViewModel.tokenCostFlow.collectAsStateWithLifecycle()

    // Plain remember is used, so an open sheet closes after a configuration change.
    val showSheet = remember { mutableStateOf(false) }
    // rememberSaveable keeps the flag across rotation and process recreation, so the event is
    // logged once per saved screen state. A plain remember would log it again after every
    // configuration change.
    val homeSeen = rememberSaveable { mutableStateOf(false) }
    // Setting the flag to true restarts this effect, but the guard makes the second run do
    // nothing.
    LaunchedEffect(homeSeen.value) {
        if (!homeSeen.value) {
            FirebaseAuthHelper.logEvent("home_page_seen")
            homeSeen.value = true
        }
    }

    // Seed a first inspiration while the description is still blank
    LaunchedEffect(Unit) {
        // This reads the state once, when the screen enters composition. After recreation the
        // effect runs again, but a description the user already typed is not blank, so it is kept.
        if (uiState.value.description.isBlank()) {
            jalroVoViewModel.setFirstInspiration()
        }
    }

    // Fall back to a default mood and genre when none is selected
    LaunchedEffect(moodState.value, genreState.value) {
        if (moodState.value == null) jalroVoViewModel.setMood(Mood.Romantic)
        if (genreState.value == null) jalroVoViewModel.setGenre(Genre.Hiphop)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val costFormatted = NumberFormatter.formatNumber(costState.value)
        TokenConsumeScreen(
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            tokenCost = costFormatted
        )
        DescriptionBox(
            modifier = Modifier.padding(horizontal = 20.dp),
            description = uiState.value.description,
            placeholder = stringResource(StringIds.describe_placeholder),
            onDescriptionChanged = { jalroVoViewModel.setDescription(it) },
            onGetInspiredClicked = {
                jalroVoViewModel.pickRandomInspiration()
                FirebaseAuthHelper.logEvent("get_inspired_clicked")
            },
            onAdvancedOptionsClicked = { showSheet.value = true }
        )
        drawSelectionRow(
            title = stringResource(StringIds.select_mood_title),
            items = Mood.entries,
            selected = moodState.value,
            onSelected = { jalroVoViewModel.setMood(it) },
        )
        drawSelectionRow(
            title = stringResource(StringIds.select_genre_title),
            items = Genre.entries,
            selected = genreState.value,
            onSelected = { jalroVoViewModel.setGenre(it) },
        )
        AdvancedOptionsButton(
            advancedOptions = uiState.value.advancedOptionsState,
            isExpanded = uiState.value.advancedOptionsExpanded,
            onToggle = jalroVoViewModel::toggleAdvancedOptions,
            onUpdate = jalroVoViewModel::onApplyAdvancedOptions,
            onClick = jalroVoViewModel::onClearAdvancedOptions
        )
    }
    // The sheet is drawn outside the Column, so it is not placed or spaced as a Column item.
    if (showSheet.value) {
        InfoModalSheet(
            paddingValues = paddingValues,
            sections = ItemLists.FooterSpec,
            onDismiss = { showSheet.value = false }
        )
    }
}
