/*
 * Shows the first step of a track-picking flow. It lists songs from the view model's combined
 * stream, offers an upload button that copies a device audio file into a new local song, and ends
 * with a bottom button that either continues with the chosen song or opens song creation.
 * Selection, the playing song and play state are read as flows from PickTrackViewModel and changed
 * only through its setSelectedSong, playSong, addLocalSong and removeSong calls; the one local
 * state is the scroll flag. SongItem draws a row in one of two layouts, split on whether the id is
 * negative, and NoSongsPlaceHolder fills the area when the list is empty.
 */
package app.alnenor

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.StringIds
import com.zenmevia.aimusic.R
import coil3.compose.AsyncImage
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import app.ui.general.CreateSongButton
import kotlinx.coroutines.launch
import app.song.model.SongEntity
import app.utils.PermissionUtils
import app.progress.ProgressStep
import videoclip.progressui.ProgressBarWithText

/**
 * Entry composable for the step. Preselection and the first scroll run as effects keyed on the
 * song list, and the bottom button's action depends on whether the current selection still
 * resolves to a listed song.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PickTrackScreen(
    viewModel: PickTrackViewModel = viewModel<PickTrackViewModel>(),
    paddingValues: PaddingValues,
    onNavigateBack: () -> Unit,
    onNavigateToCreateSong: () -> Unit,
    onNavigateNext: (SongEntity?) -> Unit,
    title: String?,
    audioUrl: String?
) {
    val context = LocalContext.current
    // Until the stream emits, songs is the empty initial list, so the placeholder shows and both
    // effects below return early.
    val songs = viewModel.combinedSongs.collectAsState(initial = emptyList<SongEntity>()).value
    val selectedSongId by viewModel.selectedSongId.collectAsState()
    val playingSong by viewModel.playingSong.collectAsState()
    val isPlaying by viewModel.isPlaying.collectAsState()
    val listState = rememberLazyListState()

    // Recomputed on every recomposition, so this is null when no id is selected or when the
    // selected id no longer exists in the list, such as after a removal; that null turns the
    // bottom button into create-song.
    val selectedSong = songs.firstOrNull { it.id == selectedSongId }

    var showScroll by remember { mutableStateOf(true) }

    // Preselect the song matching the given audio URL or title, else the first one
    LaunchedEffect(songs) {
        if (songs.isEmpty()) return@LaunchedEffect
        // A match is tried only when audioUrl is non-empty, and either a URL or a title hit
        // counts, so the earliest hit wins: with audioUrl "a", title "T" and songs [X(title T),
        // Y(url a)], X is chosen.
        val matched = if (!audioUrl.isNullOrEmpty()) songs.firstOrNull { it.audioUrl == audioUrl || it.title == title } else null
        val selection = selectedSong ?: matched ?: songs.first()
        // Writes only when nothing valid is selected, so a re-emitted list never overrides the
        // user's pick, but any emission while the selection is empty picks the match or the first
        // song again.
        if (selectedSong == null) viewModel.setSelectedSong(selection)
    }

    // Scroll to the selected song only once
    LaunchedEffect(selectedSongId, songs.size) {
        if (songs.isEmpty()) return@LaunchedEffect
        // indexOfFirst gives -1 for a null or unknown id, which skips the scroll; keying on
        // songs.size lets the effect retry once the list has loaded.
        val index = songs.indexOfFirst { song -> song.id == selectedSongId }
        if (index >= 0 && showScroll) {
            listState.animateScrollToItem(index)
            // Held in plain remember, so later selections no longer move the list until the screen
            // leaves composition and comes back.
            showScroll = false
        }
    }

    val scroll = rememberCoroutineScope()

    // GetContent hands back null when the user cancels, and then nothing happens.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scroll.launch {
                // Runs in the composition's scope, so leaving the screen cancels the copy; a null
                // path drops the pick without any message.
                val path = FileUtils.copyUriToPath(context, uri) ?: return@launch
                val added = viewModel.addLocalSong(path)
                // The new song becomes the selection at once; the list scrolls to it only if no
                // earlier scroll has cleared showScroll, for example when the list was empty
                // before.
                viewModel.setSelectedSong(added)
            }
        }
    }

    // Only the bottom of the outer padding is applied; the Scaffold handles the top itself.
    Scaffold(
        modifier = Modifier.fillMaxSize().padding(bottom = paddingValues.calculateBottomPadding()),
        topBar = {
            TopAppBar(
                title = { Text(stringResource(StringIds.pick_your_track)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack, modifier = Modifier.size(50.dp)) {
                        Icon(painterResource(R.drawable.ic_back), contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Marks this screen as the first step of the progress bar.
            ProgressBarWithText(ProgressStep.Progress1)
            Text(
                text = stringResource(StringIds.choose_song),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.surface,
                style = MaterialTheme.typography.bodySmall
            )
            Button(
                onClick = { PermissionUtils.requestMediaPermissions(context, { filePicker.launch("audio/*") }, "audio") },
                modifier = Modifier.padding(horizontal = 20.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant,
                    contentColor = MaterialTheme.colorScheme.surfaceContainerLowest
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.surfaceContainerLowest),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp)
            ) {
                Icon(painterResource(R.drawable.ic_gallery_upload_track), contentDescription = null)
            }
            // The Box stacks CreateSongButton on top of the list or placeholder, aligned to the
            // bottom edge.
            Box(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
                if (songs.isEmpty()) {
                    NoSongsPlaceHolder(Modifier.fillMaxSize())
                } else {
                    // The 90dp bottom content padding lets the last rows scroll clear of the
                    // overlaid button.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(bottom = 90.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        // Keys mix songId and id, so they must stay unique across the whole list;
                        // LazyColumn throws on duplicate keys. Here "selected" means the row's
                        // song is playingSong while isPlaying is true, which swaps play for
                        // pause; the selection highlight comes from selectedSongId instead.
                        items(songs, key = { it.id }) { song ->
                            SongItem(
                                song = song,
                                selectedSongId = selectedSongId,
                                selected = isPlaying && playingSong?.id == song.id,
                                onSongClicked = { viewModel.setSelectedSong(it) },
                                onPlayClick = { viewModel.playSong(song) },
                                onRemove = { remove -> viewModel.removeSong(remove) }
                            )
                        }
                    }
                }
                // The label switches between continue and create depending on whether a listed
                // song is selected.
                CreateSongButton(
                    Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                    if (selectedSong != null) StringIds.continue_btn else StringIds.create_song_button,
                    true,
                    selectedSong == null
                ) {
                    // On the continue path, selectedSong has just been checked non-null, so
                    // onNavigateNext always gets a song here even though its parameter type is
                    // nullable.
                    if (selectedSong == null) onNavigateToCreateSong() else onNavigateNext(selectedSong)
                }
            }
        }
    }
}

/**
 * Draws one song row. selectedSongId controls the highlight, and selected controls only the
 * play/pause icon. Negative ids get a compact row with a remove button; other ids get artwork,
 * lyrics and a selection circle.
 */
@Composable
fun SongItem(
    song: SongEntity,
    selectedSongId: Int?,
    selected: Boolean = false,
    onSongClicked: (SongEntity?) -> Unit = {},
    onPlayClick: () -> Unit = {},
    onRemove: (SongEntity) -> Unit = {}
) {
    // The null check makes isSelected false when there is no selection, even if song.id could
    // compare equal.
    val isSelected = selectedSongId != null && selectedSongId == song.id
    val selectionBg by animateColorAsState(
        targetValue = if (isSelected) MaterialTheme.colorScheme.surfaceContainerLowest else Color.Transparent,
        label = "selectionBg"
    )
    // An unselected circle gets a 60% surface outline; a selected one is filled by the animated
    // background and shows a check.
    val borderColor = if (isSelected) Color.Transparent else MaterialTheme.colorScheme.surface.copy(alpha = 0.6f)

    // Both layouts ignore row taps when audioUrl is null, so such songs can never become selected.
    // This compact layout shows selection only as a white border and does not use the animated
    // circle.
    if (song.id < 0) {
        // Track picked from the device
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.tertiaryContainer, RoundedCornerShape(12.dp))
                .border(
                    1.dp,
                    if (selectedSongId == null || song.id != selectedSongId) Color.Transparent else Color.White,
                    RoundedCornerShape(12.dp)
                )
                .padding(8.dp)
                .clickable { if (song.audioUrl != null) onSongClicked(song) },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.ic_gallery_upload_track),
                contentDescription = null,
                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp))
            )
            Text(
                text = song.title ?: stringResource(StringIds.unknown_track),
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                color = Color.White,
                style = MaterialTheme.typography.titleSmall
            )
            // Calls playSong for this row; the icon shows pause only while this song is the one
            // playing.
            IconButton(onClick = { onPlayClick() }, modifier = Modifier.size(48.dp).padding(8.dp)) {
                Image(painterResource(if (selected) R.drawable.ic_pause else R.drawable.ic_play), contentDescription = null)
            }
            // Clears the selection before removing, even when another song was selected, so the
            // next list emission triggers the preselect effect's fallback.
            IconButton(
                onClick = {
                    onSongClicked(null)
                    onRemove(song)
                },
                modifier = Modifier.padding(8.dp)
            ) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.tertiaryContainer, RoundedCornerShape(12.dp))
                .border(
                    1.dp,
                    if (selectedSongId == null || song.id != selectedSongId) Color.Transparent else MaterialTheme.colorScheme.surfaceContainerLowest,
                    RoundedCornerShape(12.dp)
                )
                .padding(8.dp)
                .clickable { if (song.audioUrl != null) onSongClicked(song) },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The artwork tile has its own clickable, which takes the tap before the row's, so
            // tapping it plays the song without changing the selection.
            Box(
                modifier = Modifier
                    .background(song.backgroundBrush, RoundedCornerShape(3.64.dp))
                    .clip(RoundedCornerShape(3.64.dp))
                    .size(70.dp)
                    .clickable { onPlayClick() },
                contentAlignment = Alignment.Center
            ) {
                // The image loads asynchronously when imageUrl is set; otherwise a vinyl drawable
                // fills the tile.
                song.imageUrl?.let { imageUrl ->
                    AsyncImage(model = imageUrl, contentDescription = null, contentScale = ContentScale.Crop)
                } ?: Image(painterResource(R.drawable.ic_vinyl), contentDescription = "Vinyl Record")
                // A 30% black scrim keeps the white play/pause icon readable over any artwork.
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painterResource(if (selected) R.drawable.ic_pause else R.drawable.ic_play),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = Color.White
                    )
                }
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = song.title ?: "",
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.titleSmall
                )
                // While lyrics are null, a generating placeholder text stands in for them.
                Text(
                    text = song.lyrics ?: stringResource(StringIds.generating_text),
                    color = MaterialTheme.colorScheme.surface,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Selection indicator
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(selectionBg)
                    .border(if (isSelected) 0.dp else 2.dp, borderColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The check icon appears only for the selected row, matching the border and fill
                // changes above.
                if (isSelected) {
                    Icon(
                        Icons.Default.Check,
                        contentDescription = "Selected",
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primaryContainer
                    )
                }
            }
        }
    }
}

/**
 * Shown in place of the list when the song stream is empty, including before its first emission.
 */
@Composable
fun NoSongsPlaceHolder(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.background(MaterialTheme.colorScheme.background).padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.img_no_song_placeholder), contentDescription = null)
        Text(
            text = stringResource(StringIds.no_songs_here_yet),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = stringResource(StringIds.no_songs_here_yet_desc),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = MaterialTheme.colorScheme.surface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
