/*
 * Shows a dialog for picking one song from a list produced for a search query, with each song
 * previewable through a shared media player. ChooseOnePopup passes the query to
 * SelectionViewModel, collects its results and shows ChooseOneDialog once they are non-null.
 * Confirming a pick runs the view model's applySelection, and the task id of the song it returns
 * goes to the navigation callback. Inside the dialog, one MutableState slot holds the current
 * pick. It starts at the first song, follows the track the controller is playing or buffering, and
 * changes on row taps. The player's track, playing and buffering states are passed down so each
 * row can mark itself active.
 */
package app.selection

import ralnerix.components.CtaButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.items.SongItem
import app.player.MediaPlayerController
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.song.model.SongEntity

@Composable
fun ChooseOnePopup(
    searchQuery: String?,
    onNavigateToSongPlayer: TaskIdCallback,
    onDismiss: () -> Unit = { /* do nothing */ },
    viewModel: SelectionViewModel = viewModel()
) {
    // This re-runs only when searchQuery changes, so recompositions don't push the same query
    // again; a null query is passed on unchanged.
    LaunchedEffect(searchQuery) {
        viewModel.setSearchQuery(searchQuery)
    }

    val songsState = viewModel.results.collectAsStateWithLifecycle()
    val songs = unwrapSongList(songsState)
    // Nothing is drawn while the results are null. An empty list still opens the dialog, with no
    // rows and a confirm button that does nothing.
    if (songs != null) {
        ChooseOneDialog(
            songs = songs,
            onChooseVersionClick = { selectedSong ->
                submitSongSelection(viewModel, songs, onNavigateToSongPlayer, selectedSong)
            },
            onDismiss = onDismiss
        )
    }
}

private fun unwrapSongList(state: State<List<SongEntity>?>): List<SongEntity>? = state.value

/**
 * A null taskId is reported as an empty string, so the callback is still invoked for songs without
 * one.
 */
private fun notifyTaskId(onTaskId: TaskIdCallback, fixedSong: SongEntity) {
    onTaskId(fixedSong.taskId ?: "")
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChooseOneDialog(
    songs: List<SongEntity>,
    onChooseVersionClick: (SongEntity) -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // remember keeps one controller reference across recompositions of this dialog.
    val controller = remember { MediaPlayerController.getInstance(context) }

    val trackState = controller.trackFlow.collectAsState()
    val playingState = controller.isPlayingFlow.collectAsState()
    val bufferingState = controller.isBufferingFlow.collectAsState()

    // This selection slot is shared by the rows and the confirm button. Null means nothing is
    // chosen.
    val initialSelectedSong = remember { mutableStateOf<SongEntity?>(null) }

    // Each new songs list resets the slot to its first song, or to null when the list is empty,
    // replacing any earlier pick.
    LaunchedEffect(songs) {
        setSelectedSongSlot(initialSelectedSong, songs.firstOrNull())
    }

    val selectedSong = getSelectedSong(trackState)
    val isPlaying = isPrimaryFlagged(playingState)
    val isBuffering = isSecondaryFlagged(bufferingState)

    // Keep the selection on the song that is playing or buffering
    LaunchedEffect(selectedSong, isPlaying, isBuffering) {
        // The keys are the current track and flags, so this re-runs whenever playback changes. For
        // example, if the controller starts playing song B from this list, the slot becomes B. A
        // track that is not in the list leaves the slot unchanged.
        if (isPlaying || isBuffering) {
            getSelectedSong(trackState)?.let { current ->
                val match = songs.find { it.id == current.id }
                match?.let { setSelectedSongSlot(initialSelectedSong, it) }
            }
        }
    }

    BasicAlertDialog(
        onDismissRequest = onDismiss,
    ) {
        // The State objects are passed down rather than their values, so the rows read the latest
        // playback state themselves.
        buildDialogSurface(
            songs,
            playingState,
            trackState,
            bufferingState,
            controller,
            onChooseVersionClick,
            initialSelectedSong
        )
    }
}


@Composable
private fun buildDialogSurface(
    songs: List<SongEntity>,
    playingState: State<Boolean>,
    trackState: SongState,
    bufferingState: State<Boolean>,
    controller: MediaPlayerController,
    onChooseVersionClick: (SongEntity) -> Unit,
    selectedSong: ProcessState
) {
    Surface(
        modifier = Modifier.border(
            1.dp,
            MaterialTheme.colorScheme.outline,
            RoundedCornerShape(16.dp)
        ),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
    ) {
        buildDialogContent(
            songs = songs,
            playingState = playingState,
            trackState = trackState,
            bufferingState = bufferingState,
            controller = controller,
            onChooseVersionClick = onChooseVersionClick,
            initialSelectedSong = selectedSong
        )
    }
}

@Composable
private fun buildDialogContent(
    songs: List<SongEntity>,
    playingState: State<Boolean>,
    trackState: SongState,
    bufferingState: State<Boolean>,
    controller: MediaPlayerController,
    onChooseVersionClick: (SongEntity) -> Unit,
    initialSelectedSong: ProcessState
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Image(
                painter = painterResource(R.drawable.ic_sound_waves),
                contentDescription = null,
                modifier = Modifier
                    .background(
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                        RoundedCornerShape(12.dp)
                    )
                    .padding(12.dp)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(StringIds.choose_one_title),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
        )

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(StringIds.choose_one_desc),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
        )

        Spacer(modifier = Modifier.height(16.dp))

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Rows are spaced 12dp apart by the LazyColumn's arrangement.
            buildSongList(songs, playingState, controller, trackState, bufferingState, initialSelectedSong)
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The button reads the slot only when tapped, so it confirms whatever is selected at that
        // moment.
        CtaButton(
            iconRes = null,
            text = StringIds.choose_version,
            onClick = {
                confirmSelection(initialSelectedSong, onChooseVersionClick)
            },
            modifier = Modifier.padding(bottom = 16.dp),
        )
    }
}

private fun LazyListScope.buildSongList(
    songs: List<SongEntity>,
    playingState: State<Boolean>,
    controller: MediaPlayerController,
    trackState: SongState,
    bufferingState: State<Boolean>,
    initialSelectedSong: ProcessState
) {
    // Keying by song id keeps each row's identity when the list changes. LazyColumn requires
    // unique keys, so the ids in songs must be distinct.
    items(
        songs,
        key = { getSongKey(it) },
    ) { song ->
        val isPlayingSong = isPrimaryFlagged(playingState) && getSelectedSong(trackState)?.id == song.id
        val isSongBuffering =
            isSecondaryFlagged(bufferingState) && getSelectedSong(trackState)?.id == song.id

        // The row that is playing or buffering is always highlighted. Otherwise a row is
        // highlighted only when it matches the slot, so two rows can both look selected until the
        // sync effect moves the slot.
        val isSelected =
            if (isPlayingSong || isSongBuffering)
                true
            else
                getSelectedSongSlot(initialSelectedSong)?.id == song.id

        SongItem(
            imageUrl = song.imageUrl,
            title = song.title ?: "",
            isSelected = isSelected,
            isPlaying = isPlayingSong,
            isBuffering = isSongBuffering,
            onSelect = {
                if (isPrimaryFlagged(playingState)) {
                    // Any playback is paused before the slot changes. The playing flag then drops,
                    // and highlighting follows the slot alone.
                    controller.pause()
                }
                setSelectedSongSlot(initialSelectedSong, song)
            },
            onToggle = {
                setSelectedSongSlot(initialSelectedSong, song)
                if (isPlayingSong) {
                    // This pauses only when this row is the one playing. Tapping any other row
                    // starts that song instead.
                    controller.pause()
                } else {
                    // Once this song starts playing or buffering, the sync effect in
                    // ChooseOneDialog keeps the slot on it.
                    controller.playTrack(song)
                }
            },
            onSkipForward = { controller.skipForward() },
            onSkipBack = { controller.skipBack() }
        )
    }
}

/**
 * The id doubles as the LazyColumn key returned to items.
 */
private fun getSongKey(song: SongEntity): Any = song.id

private fun confirmSelection(
    initialSelectedSong: ProcessState,
    onChooseVersionClick: ResultCallback
) {
    val selected = getSelectedSongSlot(initialSelectedSong)
    // With no pick, a tap on the confirm button is ignored and the callback is not called.
    if (selected != null) {
        onChooseVersionClick(selected)
    }
}

private fun submitSongSelection(
    viewModel: SelectionViewModel,
    songs: List<SongEntity>,
    onTaskId: TaskIdCallback,
    selectedSong: SongEntity
) {
    // applySelection gets both the pick and the whole list. The task id is taken from the song it
    // hands back, not from the song passed in.
    viewModel.applySelection(selectedSong, songs) { fixedSong ->
        notifyTaskId(onTaskId, fixedSong)
    }
}

/**
 * These accessors just read or write State values. Calling them inside composition or effects
 * subscribes the caller to later changes.
 */
private fun getSelectedSong(state: SongState): SongEntity? = state.value
private fun isPrimaryFlagged(state: State<Boolean>): Boolean = state.value
private fun isSecondaryFlagged(state: State<Boolean>): Boolean = state.value
private fun getSelectedSongSlot(slot: ProcessState): SongEntity? = slot.value
private fun setSelectedSongSlot(slot: ProcessState, song: SongEntity?) {
    // Writing the slot recomposes every row and effect that read it.
    slot.value = song
}
/**
 * SongState is read-only and is used for the controller's current track. ProcessState is writable
 * and is used for the selection slot.
 */
typealias SongState = State<SongEntity?>
typealias ProcessState = MutableState<SongEntity?>
typealias ResultCallback = (SongEntity) -> Unit
typealias TaskIdCallback = (String) -> Unit
