/*
 * Renders a song picker for a studio tool: SearchScreen collects the view model's songs and the
 * shared player's track, playing and buffering flows, filters the songs by tool name, media type
 * and a title query, and hands plain values and callbacks to SearchScreenContent. Tapping a listed
 * song or importing an audio file through the system content picker ends in onSongFilePathReady
 * with a URL or local path plus a song, with isExtracting set around the call so a touch-blocking
 * overlay can show. SearchScreenContent picks titles, icon, colour and search-field options from
 * whichever tool enum is set, then shows an empty state, a no-results message or a lazy list of
 * rows. Each row forwards play, skip and select actions, and learns whether it is playing by
 * comparing its id with the current track id.
 */
package app.samples

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.StringIds
import com.zenmevia.aimusic.R
import coil3.compose.AsyncImage
import app.ui.general.AIStudioProgressBanner
import app.ui.general.CreateSongButton
import app.ui.general.TopbarInMenu
import controls.PlayerControls
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.song.model.SongEntity
import audio.processing.FfmpegManager
import kotlinx.coroutines.launch
import app.player.MediaPlayerController
import app.ui.theme.AppColors.gold as Accent
import app.ui.theme.AppColors.primary as Background
import app.ui.theme.AppColors.mutedText as Gray
import app.ui.theme.AppColors.outline as Outline
import app.ui.theme.AppColors.teal as SurfaceDark
import app.ui.theme.AppColors.surfaceDim as SurfaceDim
import app.ui.theme.AppColors.ivory as SurfaceVariant
import androidx.compose.ui.graphics.Color.Companion.White
import app.ui.theme.rememberScaledDensity
import studio.ReimagineTool
import studio.SeparationTool
import studio.MenuIcon as ToolIconBadge
import app.utils.PermissionUtils

/**
 * Shown when there are no finished songs and the query is blank; its only action forwards to
 * onCreateSongClick. The caller's modifier is applied to the outer column, which is how
 * SearchScreenContent passes weight(1f) so the block centres itself in the remaining height.
 */
@androidx.compose.runtime.Composable
private fun EmptySongsState(
    modifier: Modifier = Modifier,
    onCreateSongClick: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The 80dp box clips the illustration to a circle; with a transparent background only
            // the image itself is visible.
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .clip(CircleShape)
                    .background(Color.Transparent),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_trim_song_empty_state),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                    contentScale = ContentScale.FillWidth
                )
            }

            Text(
                text = stringResource(id = StringIds.trim_song_empty_title),
                color = White,
                style = MaterialTheme.typography.displayMedium.copy(fontWeight = FontWeight.SemiBold)
            )

            Text(
                text = stringResource(id = StringIds.trim_song_empty_description),
                color = Gray,
                style = MaterialTheme.typography.bodyLarge.copy(color = Gray)
            )
        }

        // Adds 20dp between the text group and the button, on top of the inner column's 12dp
        // spacing, which applies only between the image and the two texts.
        Spacer(modifier = Modifier.height(20.dp))
        CreateSongButton(
            textRes = StringIds.create_song_button,
            enabled = true,
            showIcon = true,
            tapped = false,
            onClick = onCreateSongClick
        )
    }
}

/**
 * Stateless query field: the text lives in the caller and every edit leaves through
 * onSearchQueryChange. Only focus is held locally, and it exists only to colour the border. The
 * enabled flag gates only the import button; the text field stays editable either way.
 */
@androidx.compose.runtime.Composable
private fun SearchField(
    searchQuery: String,
    enabled: Boolean = true,
    onSearchQueryChange: (String) -> Unit,
    onImportMusicClick: () -> Unit
) {
    // Plain remember, not saveable, so focus starts as false whenever the field enters
    // composition; onFocusChanged below keeps it current.
    var isFocused by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The border is transparent only while the field is unfocused and the query is blank;
        // focusing it or typing any non-blank text switches it to the accent colour.
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(SurfaceDark)
                .border(
                    1.dp,
                    if (!isFocused && searchQuery.isBlank()) Color.Transparent else Accent,
                    RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 12.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null,
                tint = Gray
            )
            // weight(1f) gives this box all the width left after the icon, and the placeholder and
            // the field overlap inside it, the field drawn second so typed text sits on top.
            Box(modifier = Modifier.weight(1f)) {
                // Placeholder shown under the text field while the query is blank
                if (searchQuery.isBlank()) {
                    Text(
                        text = stringResource(id = StringIds.search_song),
                        color = Gray,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // singleLine keeps Enter from inserting line breaks, so the query stays one line
                // before SearchScreen trims it for matching.
                BasicTextField(
                    value = searchQuery,
                    onValueChange = onSearchQueryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState -> isFocused = focusState.isFocused },
                    textStyle = MaterialTheme.typography.bodySmall.copy(color = White),
                    singleLine = true
                )
            }
        }
        // When enabled is false the 52dp import box is not composed at all; SearchScreenContent
        // passes false for every separation tool and for CHANGE_GENRE.
        if (enabled) {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(SurfaceDark)
                    .clickable { onImportMusicClick() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_upload_reverse),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Accent
                )
            }
        }
    }
}

/**
 * Stateful entry point: it owns the query, the selected song and the extracting flag, reads songs
 * and playback from flows, and builds the callbacks. All drawing is delegated to
 * SearchScreenContent, which receives only values and lambdas.
 */
@androidx.compose.runtime.Composable
fun SearchScreen(
    onNavigationBack: () -> Unit,
    onCreateSongClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onSongFilePathReady: (String, SongEntity?) -> Unit,
    tokenCount: String,
    reimagineTool: ReimagineTool? = null,
    separationTool: SeparationTool? = null,
    vm: AiStudioPage = viewModel(),
    paddingValues: PaddingValues
) {
    val context = LocalContext.current
    // The player comes from MediaPlayerController.getInstance rather than being created here, so
    // the reset, play and skip calls below act on whatever instance that method returns.
    val audioPlayer = remember { MediaPlayerController.getInstance(context) }

    // Records the last song tapped in the list; the import callback passes it along with the
    // copied file path, so an import after a tap carries that earlier song, and an import with no
    // prior tap carries null.
    val selectedSong = remember { mutableStateOf<SongEntity?>(null) }
    // Collection follows the lifecycle, so updates stop while the screen is below STARTED and
    // resume with the latest list.
    val songs by vm.songs.collectAsStateWithLifecycle()

    // Only the id of this track is used, to mark which row shows the playing and buffering state.
    val currentTrack by audioPlayer.trackFlow.collectAsStateWithLifecycle()

    val isPlaying by audioPlayer.isPlayingFlow.collectAsStateWithLifecycle()

    val isLoading by audioPlayer.isBufferingFlow.collectAsStateWithLifecycle()

    // The query survives configuration changes. The extracting flag does not, because the
    // coroutine that clears it does not survive them either.
    var searchText by rememberSaveable { mutableStateOf("") }
    val ffmpegHelper = remember { FfmpegManager(context) }

    val coroutineScope = rememberCoroutineScope()

    // Set to true around both the import copy and the song-tap callback; while it is true
    // SearchScreenContent draws an overlay that absorbs every touch.
    var isExtracting by remember { mutableStateOf(false) }

    // GetContent yields a content Uri, or null when the user backs out; a null result launches
    // nothing and leaves the flag untouched.
    val audioLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // Runs in the composition's coroutine scope, so leaving the screen cancels the copy
            // together with the flag updates around it.
            coroutineScope.launch {
                isExtracting = true
                // The picked file is copied to a local path first. selectedSong is whichever song was
                // last tapped and may be null.
                withContext(Dispatchers.IO) { FileUtils.copyUriToPath(context, uri) }
                    ?.let { onSongFilePathReady(it, selectedSong.value) }
                // When copyUriToPath returns null, onSongFilePathReady is skipped but the flag is
                // still cleared.
                isExtracting = false
            }
        }
    }

    // Only songs whose mediaType is one of these six values can be listed; any other value, and
    // null, is dropped in filteredSongs.
    val requiredStatuses = remember {
        setOf(
            "CREATE_DESCRIBE",
            "CREATE_LYRICS",
            "CREATE_IMAGE",
            "AI_COVER",
            "HUM",
            "MUSIC"
        )
    }
    // The reimagine tool's enum name wins here when both tools are set, while SearchScreenContent
    // gives the separation tool precedence for its labels.
    val currentToolName = reimagineTool?.name ?: separationTool?.name

    // Recomputed only when songs, the query or the tool name change. A song passes the tool check
    // when no tool is set, when its studioName is null, or when studioName equals the tool's enum
    // name; with VOCAL_REMOVAL, songs tagged "VOCAL_REMOVAL" or untagged stay and one tagged
    // "CHANGE_GENRE" is dropped.
    val filteredSongs = remember(songs, searchText, currentToolName) {
        // 1. Filter by Studio and Media Types
        val typeFiltered = songs.filter { song ->
            (currentToolName == null || song.studioName == null || song.studioName == currentToolName)
        }.filter { song -> song.mediaType in requiredStatuses }

        // 2. Filter by Search Text
        val searchText0 = searchText.trim()
        // With the trimmed query "  rock ", a title "Rockabilly" matches case-insensitively; a
        // whitespace-only query keeps the whole type-filtered list, and a null title counts as
        // empty so it never matches a non-empty query.
        if (searchText0.isEmpty()) typeFiltered
        else typeFiltered.filter { song ->
            (song.title ?: "").contains(searchText0, ignoreCase = true)
        }
    }

    // Everything below measures dp and sp with the density from rememberScaledDensity instead of
    // the platform one.
    CompositionLocalProvider(LocalDensity provides rememberScaledDensity()) {
        // Songs with status "Success" fill the list and "Generating" songs go to the progress
        // banner; songs with any other status appear in neither.
        val pluralCoefficient = filteredSongs.filter { it.status == "Success" }
        val songsInProgress = filteredSongs.filter { it.status == "Generating" }

        // Taps on songs without an audio URL do nothing; otherwise the whole entity goes to
        // playTrack.
        val onSongPlayPauseClick: (SongEntity) -> Unit = { song ->
            if (!song.audioUrl.isNullOrBlank()) {
                audioPlayer.playTrack(song)
            }
        }
        // Resets the player first, so any preview stops as soon as a song is chosen, even one with
        // no usable URL.
        val onSongEntityClick: (SongEntity) -> Unit = { song ->
            audioPlayer.reset()
            // Vocal removal works on the vocal track when the song has one
            val uriStr =
                if (separationTool == SeparationTool.VOCAL_REMOVAL && !song.vocalUrl.isNullOrBlank()) song.vocalUrl else song.audioUrl
            selectedSong.value = song
            if (!uriStr.isNullOrBlank()) {
                // Unlike the import path there is no copy or IO dispatch: the URL string itself is
                // passed on, and since onSongFilePathReady is a plain function, the flag is set
                // and cleared in one uninterrupted run of the coroutine.
                coroutineScope.launch {
                    isExtracting = true
                    onSongFilePathReady(uriStr, song)
                    isExtracting = false
                }
            }
        }

        SearchScreenContent(
            paddingValues = paddingValues,
            songs = pluralCoefficient,
            songsInProgress = songsInProgress,
            searchQuery = searchText,
            currentSongId = currentTrack?.id,
            isPlaying = isPlaying,
            isLoading = isLoading,
            isExtracting = isExtracting,
            onNavigationBack = {
                audioPlayer.reset()
                onNavigationBack()
            },
            onCreateSongClick = onCreateSongClick,
            onPremiumClick = onPremiumClick,
            tokenCount = tokenCount,
            reimagineTool = reimagineTool,
            separationTool = separationTool,
            onSearchQueryChange = { searchText = it },
            onSongPlayPauseClick = onSongPlayPauseClick,
            onSongEntityClick = onSongEntityClick,
            onUploadMusicClick = {
                audioPlayer.reset()
                PermissionUtils.requestMediaPermissions(
                    context = context,
                    runnable = { audioLauncher.launch("audio/*") },
                    mediaType = "audio"
                )
            },
            onForwardClick = { audioPlayer.skipForward() },
            onRewindClick = { audioPlayer.skipBack() }
        )
    }
}

/**
 * Stateless layout: every input is a parameter and every action leaves as a callback, except the
 * in-progress filter and the navigation flag, which are remembered from the tool arguments.
 */
@androidx.compose.runtime.Composable
fun SearchScreenContent(
    paddingValues: PaddingValues,
    songs: List<SongEntity>,
    songsInProgress: List<SongEntity>,
    searchQuery: String,
    currentSongId: Int?,
    isPlaying: Boolean,
    isLoading: Boolean,
    isExtracting: Boolean,
    onNavigationBack: () -> Unit,
    onCreateSongClick: () -> Unit,
    onPremiumClick: () -> Unit,
    tokenCount: String,
    reimagineTool: ReimagineTool? = null,
    separationTool: SeparationTool? = null,
    onSearchQueryChange: (String) -> Unit,
    onSongPlayPauseClick: (SongEntity) -> Unit,
    onSongEntityClick: (SongEntity) -> Unit,
    onUploadMusicClick: () -> Unit,
    onForwardClick: () -> Unit,
    onRewindClick: () -> Unit,
) {
    // The separation tool takes precedence over the reimagine tool
    val selectedTool: Enum<*>? = separationTool ?: reimagineTool

    // 1. Resolve String Resources
    val title = when (selectedTool) {
        // Each listed constant gets its own title resource; no tool at all, or any constant not
        // listed, falls back to the track-cutting title, and the subtitle below follows the same
        // mapping.
        ReimagineTool.CHANGE_GENRE -> StringIds.change_genre_title
        ReimagineTool.ADJUST_SPEED -> StringIds.adjust_speed_title
        ReimagineTool.CONVERT_FORMAT -> StringIds.convert_audio_format_title
        ReimagineTool.LYRIC_GENERATOR -> StringIds.lyric_generator_title
        SeparationTool.VOCAL_REMOVAL -> StringIds.vocal_remover_title
        SeparationTool.INSTRUMENT_EXTRACTION -> StringIds.instrument_extractor_title
        SeparationTool.STEM_SEPARATION -> StringIds.stem_separation_title
        else -> StringIds.cut_your_track
    }
    val subtitle = when (selectedTool) {
        ReimagineTool.CHANGE_GENRE -> StringIds.change_genre_desc
        ReimagineTool.ADJUST_SPEED -> StringIds.adjust_speed_desc
        ReimagineTool.CONVERT_FORMAT -> StringIds.convert_audio_format_desc
        ReimagineTool.LYRIC_GENERATOR -> StringIds.lyric_generator_desc
        SeparationTool.VOCAL_REMOVAL -> StringIds.vocal_remover_desc
        SeparationTool.INSTRUMENT_EXTRACTION -> StringIds.instrument_extractor_desc
        SeparationTool.STEM_SEPARATION -> StringIds.stem_separation_desc
        else -> StringIds.cut_your_track_desc
    }

    // Becomes the top bar title; with no tool it is an empty string.
    val toolName = when {
        separationTool != null -> stringResource(separationTool.labelRes)
        reimagineTool != null -> stringResource(reimagineTool.labelRes)
        else -> ""
    }
    // Icon and colour are resolved separately, and the badge below needs both to be non-null.
    val toolIcon: Int? = when {
        separationTool != null -> separationTool.iconRes
        reimagineTool != null -> reimagineTool.iconRes
        else -> null
    }
    val toolColor: Color? = when {
        separationTool != null -> separationTool.color
        reimagineTool != null -> reimagineTool.color
        else -> null
    }

    // Repeats the tool check from SearchScreen, reimagine name first, on the in-progress songs, so
    // the banner shows only songs for this tool or without a studio name.
    val filteredInProgress = remember(songsInProgress, reimagineTool, separationTool) {
        songsInProgress.filter { song ->
            val currentToolName = reimagineTool?.name ?: separationTool?.name
            currentToolName == null || song.studioName == null || song.studioName == currentToolName
        }
    }

    // Keyed only on toolName: a set separation tool decides through its isAvailable, otherwise a
    // set reimagine tool does, and with neither the result is true. It drives navigationEnabled on
    // the top bar.
    val state = remember(toolName) {
        if (separationTool != null) separationTool.isAvailable
        else reimagineTool == null || reimagineTool.isAvailable
    }

    TopbarInMenu(
        padding = paddingValues,
        title = toolName,
        onNavigationBack = onNavigationBack,
        onPremiumClick = onPremiumClick,
        tokenCount = tokenCount,
        navigationEnabled = state,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Background)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The 50dp badge is drawn only when the chosen tool supplies both an icon and a
                // colour.
                if (toolIcon != null && toolColor != null) {
                    ToolIconBadge(toolColor, toolIcon, 50.dp)
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = stringResource(id = title),
                        color = White,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                    )
                    Text(
                        text = stringResource(id = subtitle),
                        color = Gray,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // The banner gets the tool-filtered in-progress songs, whether or not the
                    // finished list is empty.
                    AIStudioProgressBanner(filteredInProgress, Modifier.fillMaxWidth())
                }

                // The enabled argument is false for every separation tool and for CHANGE_GENRE,
                // which hides only the import button.
                SearchField(
                    searchQuery,
                    separationTool == null && reimagineTool != ReimagineTool.CHANGE_GENRE,
                    onSearchQueryChange,
                    onUploadMusicClick
                )

                // The first branch also covers a whitespace-only query, since isBlank matches the
                // trim in SearchScreen. An empty list with a real query shows the no-results text
                // even if the tool or type filter, not the query, removed every song.
                if (songs.isEmpty() && searchQuery.isBlank()) {
                    EmptySongsState(Modifier.weight(1f), onCreateSongClick)
                } else if (songs.isEmpty()) {
                    EmptySearchResult(Modifier.weight(1f))
                } else {
                    // Navigation bar insets pad the content so the last rows can scroll above the
                    // system bar and the fade.
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        contentPadding = WindowInsets.navigationBars.asPaddingValues(),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Rows are keyed by song id, so they keep their state when the list
                        // changes; two songs with the same id would make LazyColumn throw.
                        items(songs, key = { it.id }) { song ->
                            val isCurrentSong = song.id == currentSongId
                            // Only the row whose id equals currentSongId can show playing or
                            // loading; a null current id matches no row.
                            SearchSongListItem(
                                item = song,
                                isPlaying = isCurrentSong && isPlaying,
                                isLoading = isCurrentSong && isLoading,
                                onSongEntityClick = { onSongEntityClick(song) },
                                onPlayPauseClick = { onSongPlayPauseClick(song) },
                                onForwardClick = onForwardClick,
                                onRewindClick = onRewindClick
                            )
                        }
                    }
                }
            }

            // Drawn after the column so the 178dp fade from transparent to the background colour
            // sits over the bottom of the list.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(178.dp)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Background)))
            )

            if (isExtracting) {
                // Dimmed overlay that swallows touches while a track is being prepared
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { },
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Accent)
                }
            }
        }
    }
}

/**
 * Tapping anywhere on the row, without a ripple, selects the song, while the player controls at
 * the end take their own taps for play, forward and rewind.
 */
@androidx.compose.runtime.Composable
private fun SearchSongListItem(
    item: SongEntity,
    isPlaying: Boolean,
    isLoading: Boolean,
    onSongEntityClick: () -> Unit,
    onPlayPauseClick: () -> Unit,
    onForwardClick: () -> Unit,
    onRewindClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onSongEntityClick
            )
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank imageUrl is treated like null: the box then gets the variant background and a
        // note icon instead of the loaded image.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(if (!item.imageUrl.isNullOrBlank()) SurfaceDim else SurfaceVariant),
            contentAlignment = Alignment.Center
        ) {
            if (!item.imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_note),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = White
                )
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = item.title ?: "",
                color = White,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )

            // "Generating" status shows the generating text; otherwise a known duration is shown
            // as m:ss, so 65.9 becomes "1:05", and a null duration shows the ready text.
            Text(
                text = if (item.status == "Generating") stringResource(id = StringIds.generating_text) else item.duration?.let { formatSeconds(it) } ?: stringResource(
                    StringIds.trim_song_ready
                ),
                color = Gray,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
        }

        PlayerControls(
            isPlaying = isPlaying,
            color = Outline,
            isLoading = isLoading,
            onPlayPauseClick = onPlayPauseClick,
            onForwardClick = onForwardClick,
            onRewindClick = onRewindClick
        )
    }
}

/**
 * Shown when the filtered list is empty but the query is not blank; it has no actions.
 */
@androidx.compose.runtime.Composable
private fun EmptySearchResult(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(id = StringIds.trim_song_no_results_title),
            color = White,
            style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.SemiBold)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = StringIds.trim_song_no_results_description),
            color = Gray,
            style = MaterialTheme.typography.bodyLarge.copy(color = Gray)
        )
    }
}

/** A length in seconds as m:ss, e.g. 183.4 -> "3:03". */
private fun formatSeconds(seconds: Double): String {
    // Fractions are truncated, not rounded, and negatives clamp to zero, so 59.99 gives "0:59" and
    // -5.0 gives "0:00".
    val total = seconds.toLong().coerceAtLeast(0L)
    // Minutes are not capped at an hour: 3725 seconds gives "62:05".
    return "%d:%02d".format(total / 60, total % 60)
}
