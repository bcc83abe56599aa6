/*
 * Builds a screen where the user picks a mood, a genre and a performance style, then continues
 * with all three. PerformanceScreen holds the three selections as remembered MutableState objects.
 * It passes the state holders, not their values, to performanceContent, which reads them for
 * display and writes them from each row's selection callback. Mood and genre use LazyRowItems,
 * while the performance choices use the two-row staggered grid built by LazyPerformanceRowItems
 * and buildStaggeredItems. The continue button reads the current values at click time and hands
 * them to onNavigateNext.
 */
package performance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.music.prompt.Genre
import app.music.prompt.Mood
import videoclip.progressui.ProgressBarWithText
import app.progress.ProgressStep
import app.ui.general.CreateSongButton
import app.items.PerformanceItem
import app.items.LazyRowItems
import app.resources.StringIds
import com.zenmevia.aimusic.R

/**
 * Shows a title above a horizontally scrolling grid of every PerformanceSelection entry. It holds
 * no state itself, so the highlighted item changes only when the caller passes a new selectedItem
 * after onItemSelected fires.
 */
@Composable
fun LazyPerformanceRowItems(
    selectionTitle: String,
    selectedItem: PerformanceSelection,
    onItemSelected: (PerformanceSelection) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = selectionTitle,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        Spacer(
            modifier =
                Modifier
                    .height(16.dp),
        )

        // Two fixed rows share the 100dp height, so with 8dp between them each row gets (100 - 8)
        // / 2 = 46dp.
        LazyHorizontalStaggeredGrid(
            rows = StaggeredGridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth().height(100.dp),
            horizontalItemSpacing = 8.dp,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding =
                PaddingValues(
                    horizontal = 20.dp,
                ),
        ) {
            buildStaggeredItems(
                selectedItem = selectedItem,
                onItemSelected = onItemSelected,
            )
        }
    }
}

/**
 * Emits one grid cell per entry, in entry order, marks the one equal to selectedItem as selected,
 * and locks none of them.
 */
private fun LazyStaggeredGridScope.buildStaggeredItems(
    selectedItem: PerformanceSelection,
    onItemSelected: (PerformanceSelection) -> Unit,
) {
    val entries = PerformanceSelection.entries
    // Keys come from each entry's key(), so entries must give distinct keys, because lazy layouts
    // throw on a duplicate key. Stable keys also keep each cell's remembered state tied to its
    // entry rather than to its index.
    items(
        count = entries.size,
        key = { itemKey(entries[it]) },
    ) { index ->
        val item = entries[index]
        val isSelected = selectedItem == item
        // Remembering the click lambda, keyed on the callback and the item, gives PerformanceItem
        // the same instance across recompositions. That lets it skip recomposing when only another
        // cell's selection changes. A new onItemSelected instance rebuilds the lambda.
        val onClick = remember(onItemSelected, item) { { onItemSelected(item) } }
        PerformanceItem(
            item = item,
            selected = isSelected,
            isLocked = false,
            onClick = onClick,
        )
    }
}

private fun itemKey(item: PerformanceSelection): Any = item.key()

@Composable
fun PerformanceScreen(
    paddingValues: PaddingValues,
    onNavigateBack: () -> Unit,
    onNavigateNext: (Mood, Genre, PerformanceSelection) -> Unit,
) {
    // Hype, Pop and Stage_performance are selected on first composition. remember keeps them
    // across recompositions but not across configuration changes, where they reset to these
    // defaults.
    val moodState: MutableState<Mood> = remember { mutableStateOf(Mood.Hype) }
    val genreState: MutableState<Genre> = remember { mutableStateOf(Genre.Pop) }
    val style: MutableState<PerformanceSelection> =
        remember {
            mutableStateOf(PerformanceSelection.Stage_performance)
        }

    // Only the bottom of the caller's padding is applied here, while the Scaffold's own inner
    // padding, which accounts for the top bar, is passed on to the content.
    Scaffold(
        modifier =
            Modifier
                .padding(bottom = paddingValues.calculateBottomPadding()),
        topBar = { topBarContent(onNavigateBack) },
        content = { innerPadding ->
            performanceContent(
                mood = moodState,
                genre = genreState,
                style = style,
                onNext = onNavigateNext,
                paddingValues = innerPadding,
            )
        },
    )
}

/**
 * TopAppBar is marked experimental in Material 3, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun topBarContent(onNavigateBack: () -> Unit) {
    TopAppBar(
        title = {
            Text(
                text = stringResource(id = R.string.music),
                color = MaterialTheme.colorScheme.onSurface,
            )
        },
        navigationIcon = {
            backButton(onNavigateBack)
        },
        colors =
            TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
    )
}

@Composable
private fun backButton(onNavigateBack: () -> Unit) {
    IconButton(
        onClick = onNavigateBack,
        modifier = Modifier.size(50.dp),
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "back",
        )
    }
}

/**
 * Receives the state holders rather than values so each row's callback can write the selection
 * directly. Writing .value recomposes the readers with the new highlight.
 */
@Composable
private fun performanceContent(
    mood: MutableState<Mood>,
    genre: MutableState<Genre>,
    style: MutableState<PerformanceSelection>,
    onNext: (Mood, Genre, PerformanceSelection) -> Unit,
    paddingValues: PaddingValues,
) {
    Column(
        modifier =
            Modifier
                .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ProgressBarWithText(currentState = ProgressStep.Progress3)

        Text(
            text = stringResource(StringIds.choose_your_mood),
            modifier = Modifier.padding(20.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleMedium,
        )

        // Reading mood.value here ties this row's recomposition to mood changes. The callback
        // casts what LazyRowItems hands back to Mood, matching the Mood entries given as allItems.
        LazyRowItems(
            selectionTitle = stringResource(id = StringIds.select_mood_title),
            allItems = Mood.entries,
            selectedItem = mood.value,
            onItemSelected = { mood.value = it as Mood },
            false,
        )

        Spacer(modifier = Modifier.height(30.dp))

        LazyRowItems(
            selectionTitle = stringResource(id = StringIds.select_genre_title),
            allItems = Genre.entries,
            selectedItem = genre.value,
            onItemSelected = { genre.value = it as Genre },
            false,
        )

        Spacer(modifier = Modifier.height(30.dp))

        LazyPerformanceRowItems(
            selectionTitle = stringResource(StringIds.how_do_you_want_perform),
            selectedItem = style.value,
            onItemSelected = { style.value = it },
        )

        // The weighted spacer takes all height left in the Column, pushing the continue button to
        // the bottom edge.
        Spacer(modifier = Modifier.weight(weight = 1f))

        // Keyed only on onNext, because the lambda captures the remembered state holders and reads
        // .value when tapped. It therefore sends the latest mood, genre and style without being
        // rebuilt on each selection.
        val onClick: () -> Unit =
            remember(
                onNext,
            ) {
                {
                    onNext(
                        mood.value,
                        genre.value,
                        style.value,
                    )
                }
            }

        // The button stays enabled from the start because all three states begin with a default
        // value, so onNext can be called before the user changes anything.
        CreateSongButton(
            textRes = StringIds.continue_btn,
            enabled = true,
            tapped = false,
            onClick = onClick,
        )
    }
}
