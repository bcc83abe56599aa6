/*
 * Renders the describe-a-song step, showing a token cost, a description box, mood and genre
 * pickers, advanced options and an optional info sheet. It reads four flows from the view model
 * and sends every user edit back through view model calls, so the UI only changes once those flows
 * emit new values. Three launched effects run when the screen is first composed: a one-time
 * analytics event, seeding an inspiration, and defaulting mood and genre.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.jalrovo.CreateDescribeViewModel
import app.items.LazyRowItems
import app.music.prompt.Genre
import app.music.prompt.Mood
import app.paywall.components.TokenConsumeScreen
import app.resources.StringIds
import app.ui.general.DescriptionBox
import app.ui.general.InfoModalSheet
import app.ui.general.ItemLists
import app.util.FirebaseAuthHelper
import app.util.NumberFormatter.formatNumber

@Composable
fun CreateDescribeScreen(
    paddingValues: PaddingValues,
    createDescribeViewModel: CreateDescribeViewModel
) {
    // Cost is collected with the lifecycle-aware variant, which collects only while the lifecycle
    // is at least STARTED; the other three flows are collected for as long as the screen is
    // composed.
    val uiState = createDescribeViewModel.uiState.collectAsState()
    val moodState = createDescribeViewModel.selectedMood.collectAsState()
    val genreState = createDescribeViewModel.selectedGenre.collectAsState()
    val costState = createDescribeViewModel.tokenCostFlow.collectAsStateWithLifecycle()

    // showSheet uses plain remember, so an open sheet closes after recreation; homeSeen is
    // saveable, so the event is not logged again after rotation.
    val showSheet = remember { mutableStateOf(false) }
    val homeSeen = rememberSaveable { mutableStateOf(false) }
    // Setting homeSeen to true changes the key and relaunches this effect, but the guard makes the
    // second run do nothing.
    LaunchedEffect(homeSeen.value) {
        if (!homeSeen.value) {
            FirebaseAuthHelper.logEvent("home_page_seen")
            homeSeen.value = true
        }
    }

    // Seed a first inspiration while the description is still blank
    LaunchedEffect(Unit) {
        // Reads the state only once, at launch, so clearing the description later does not seed a
        // new inspiration.
        if (uiState.value.description.isBlank()) {
            createDescribeViewModel.setFirstInspiration()
        }
    }

    // Fall back to a default mood and genre when none is selected
    LaunchedEffect(moodState.value, genreState.value) {
        // Keyed on both values, so a later reset to null applies the default again; after
        // setMood(Romantic) the key changes, the effect reruns, sees non-null values and stops.
        if (moodState.value == null) createDescribeViewModel.setMood(Mood.Romantic)
        if (genreState.value == null) createDescribeViewModel.setGenre(Genre.Hiphop)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val costFormatted = costState.value.formatNumber()
        TokenConsumeScreen(
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            tokenCost = costFormatted
        )
        DescriptionBox(
            modifier = Modifier.padding(horizontal = 20.dp),
            description = uiState.value.description,
            descriptionPlaceholder = stringResource(StringIds.describe_placeholder),
            onDescriptionChange = { createDescribeViewModel.setDescription(it) },
            onInspireButtonClicked = {
                createDescribeViewModel.pickRandomInspiration()
                FirebaseAuthHelper.logEvent("get_inspired_clicked")
            },
            onInfoClicked = { showSheet.value = true }
        )
        LazyRowItems(
            selectionTitle = stringResource(StringIds.select_mood_title),
            allItems = Mood.entries,
            selectedItem = moodState.value,
            onItemSelected = { createDescribeViewModel.setMood(it as Mood) },
        )
        LazyRowItems(
            selectionTitle = stringResource(StringIds.select_genre_title),
            allItems = Genre.entries,
            selectedItem = genreState.value,
            onItemSelected = { createDescribeViewModel.setGenre(it as Genre) },
        )
        // Both the expanded flag and the options come from uiState, so toggling goes through the
        // view model rather than local state.
        AdvancedOptionsButton(
            advancedOptions = uiState.value.advancedOptionsState,
            isExpanded = uiState.value.advancedOptionsExpanded,
            onToggle = createDescribeViewModel::toggleAdvancedOptions,
            onApply = createDescribeViewModel::updateOptions,
            onClear = createDescribeViewModel::showAdvancedOptions
        )
    }
    // The sheet sits outside the Column, so it is not spaced as a list item; dismissing it resets
    // the flag.
    if (showSheet.value) {
        InfoModalSheet(
            paddingValues = paddingValues,
            type = ItemLists.FooterSpec,
            onDismissRequest = { showSheet.value = false }
        )
    }
}
