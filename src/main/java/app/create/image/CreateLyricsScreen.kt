/*
 * Renders the lyrics creation screen from state held in CreateLyricsViewModel, collecting its
 * lyrics state, selected mood and genre, and token cost flows. On first composition it seeds a
 * lyric if the text is blank, and it fills in a default mood or genre whenever either selection is
 * null. User edits, inspire clicks, row selections and advanced option actions go to view model
 * methods, and the screen redraws from the flows those methods update. Only the info sheet's
 * visibility is held locally.
 */
package app.create.image

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.jalrovo.CreateLyricsViewModel
import app.music.prompt.Genre
import app.music.prompt.Mood
import app.paywall.components.TokenConsumeScreen
import app.resources.StringIds
import app.ui.general.InfoModalSheet
import app.ui.general.ItemLists
import app.ui.general.DescriptionBox
import app.util.FirebaseAuthHelper
import app.util.NumberFormatter.formatNumber
import app.items.LazyRowItems

@Composable
fun CreateLyricsScreen(
    paddingValues: PaddingValues,
    viewModel: CreateLyricsViewModel = viewModel()
) {
    val uiState by viewModel.state.collectAsState()
    val selectedMood by viewModel.selectedMood.collectAsState()
    val selectedGenre by viewModel.selectedGenre.collectAsState()
    // Unlike the three flows above, this one stops being collected while the lifecycle is below
    // STARTED.
    val tokenCost by viewModel.tokenCost.collectAsStateWithLifecycle()
    // Kept with remember only, so the info sheet closes again after a configuration change
    // recreates the composition.
    var showAdvancedOptions by remember { mutableStateOf(false) }

    // Load an initial lyric when none is present
    LaunchedEffect(Unit) {
        if (uiState.lyrics.isBlank()) {
            viewModel.setFirstLyric()
        }
    }

    // Apply the default mood and genre while none is selected
    LaunchedEffect(selectedMood, selectedGenre) {
        if (selectedMood == null) viewModel.setMood(Mood.Romantic)
        if (selectedGenre == null) viewModel.setGenre(Genre.Hiphop)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        TokenConsumeScreen(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            tokenCost = tokenCost.formatNumber(false)
        )

        DescriptionBox(
            modifier = Modifier.padding(horizontal = 20.dp),
            isInspireButtonEnabled = true,
            description = uiState.lyrics,
            descriptionPlaceholder = stringResource(StringIds.lyrics_placeholder),
            onDescriptionChange = { viewModel.setLyrics(it) },
            onInspireButtonClicked = {
                viewModel.setRandomLyric()
                FirebaseAuthHelper.logEvent("get_inspired_clicked")
            },
            onInfoClicked = { showAdvancedOptions = true }
        )

        LazyRowItems(
            selectionTitle = stringResource(StringIds.select_mood_title),
            allItems = Mood.entries,
            selectedItem = selectedMood,
            onItemSelected = { viewModel.setMood(it as Mood) }
        )

        LazyRowItems(
            selectionTitle = stringResource(StringIds.select_genre_title),
            allItems = Genre.entries,
            selectedItem = selectedGenre,
            onItemSelected = { viewModel.setGenre(it as Genre) }
        )

        AdvancedOptionsButton(
            advancedOptions = uiState.advancedOptionsState,
            onToggle = viewModel::toggleAdvancedOptions,
            onApply = viewModel::updateOptions,
            onClear = viewModel::expandOptions,
            isExpanded = uiState.advancedOptionsExpanded,
        )
    }

    // Placed outside the Column so the sheet is not laid out with the column's spacing; dismissing
    // it only resets the local flag.
    if (showAdvancedOptions) {
        InfoModalSheet(
            paddingValues = paddingValues,
            type = ItemLists.FooterSpec ,
            onDismissRequest = {
                showAdvancedOptions = false
            }
        )
    }
}
