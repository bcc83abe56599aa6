/*
 * Shows a library of generated media as a tab row above a horizontal pager, fed by two view model
 * flows. LibraryPage collects the flows, splits the song entities by mediaType and passes
 * everything to the private LibraryScreen, which draws an optional trial banner, the tabs and a
 * pager whose pages each call LibraryTabComposable. One PagerState is shared: tab clicks animate
 * it, and a LaunchedEffect watches its current page to log one screen view per page change. Song
 * taps may open ChooseOnePopup before navigating, while clip taps and deletes go through
 * VideoItem's callbacks.
 */
package generation

import app.util.FirebaseAuthHelper
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.messaging.BaseStoreManager
import app.create.image.Tab as TabItem
import app.song.model.SongEntity
import app.selection.ChooseOnePopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.videoresult.VideoResult
import app.ui.general.TrialBannerItem as updateTrialBannerItem
import app.ui.song.SongListItem

/**
 * Stateful entry point that owns the flows, the pager state, the coroutine scope and the popup
 * state, so everything below it only receives values and callbacks.
 */
@Composable
fun LibraryPage(
    modifier: Modifier = Modifier,
    viewModel: GenerationViewModel = viewModel(),
    onNavigateToSongPlayer: (String) -> Unit,
    onCreateSongClicked: () -> Unit = {},
    onCreateCoverClicked: () -> Unit = {},
    onCreateVideoClicked: () -> Unit = {},
    onNavigateToResult: (String) -> Unit = {},
    isPremiumUser: () -> Boolean,
    onPremiumClick: () -> Unit,
) {
    // Both flows start as empty lists, so the tabs show nothing until the view model emits.
    // Collection pauses while the lifecycle is below STARTED.
    val videoResultState by viewModel.readyVideos.collectAsStateWithLifecycle(emptyList())
    // readyResults feeds only the clips tab, while readyVideos supplies the song entities for the
    // music and covers tabs.
    val audios by viewModel.readyResults.collectAsStateWithLifecycle(emptyList())

    // Items with mediaType "AI_COVER" go to the covers tab and everything else to the music tab.
    // The match ignores case, like the upper-cased lookup used for subtitles.
    val songs = videoResultState.filter { it.mediaType.uppercase() != "AI_COVER" }
    // The two filters test the same expression with == and !=, so each entity lands in exactly one
    // list and keeps its original order.
    val videos = videoResultState.filter { it.mediaType.uppercase() == "AI_COVER" }
    // Holds the song id whose choice popup is open, and null means no popup. It uses plain
    // remember, so the value is lost on a configuration change.
    var addEditSongName by remember {
        mutableStateOf<String?>(null)
    }
    // The page count comes from the enum size, so a new LibraryTab entry adds a page. That page
    // stays blank unless the pager's when gets a branch for it.
    val pagerState = rememberPagerState(pageCount = { LibraryTab.entries.size })
    val coroutineScope = rememberCoroutineScope()
    // Keyed on pagerState, so this runs once per pager. snapshotFlow emits the starting page
    // first, so the initial tab is logged too, and distinctUntilChanged stops repeat logs while
    // the page number stays the same.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                when (page) {
                    // Pages are compared against each tab's pageIndex, and a page with no matching
                    // tab logs nothing.
                    LibraryTab.MY_MUSIC.pageIndex -> {
                        FirebaseAuthHelper.logScreenView("library_my_music")
                    }
                    LibraryTab.MY_COVERS.pageIndex -> {
                        FirebaseAuthHelper.logScreenView("library_my_covers")
                    }
                    LibraryTab.MY_CLIPS.pageIndex -> {
                        FirebaseAuthHelper.logScreenView("library_my_clips")
                    }
                }
            }
    }

    // The lists are handed over already split: songs for music, the cover-filtered list as videos,
    // and audios as clips.
    LibraryScreen(
        modifier = modifier,
        isPremiumUser = isPremiumUser,
        onPremiumClick = onPremiumClick,
        pagerState = pagerState,
        coroutineScope = coroutineScope,
        songs = songs,
        onNavigateToSongPlayer = { songId ->
            // Songs that need a choice first open the popup instead of the player
            coroutineScope.launch {
                // The check runs in the composition's coroutine scope, so if the screen leaves
                // composition first, the coroutine is cancelled and neither branch runs.
                if (viewModel.hasMultipleMatches(songId)) {
                    // Setting the id recomposes this function, and the popup then opens with the
                    // id as its search query.
                    addEditSongName = songId
                } else {
                    onNavigateToSongPlayer(songId)
                }
            }
        },
        onCreateSongClicked = onCreateSongClicked,
        onCreateCoverClicked = onCreateCoverClicked,
        onCreateVideoClicked = onCreateVideoClicked,
        videos = videos,
        clips = audios,
        onTitleEntered = onNavigateToResult,
        onClipDelete = {
            viewModel.saveVideoResult(it)
        },
    )


    if(addEditSongName != null){
        // Both callbacks clear the id first so the popup closes. On a pick, navigation uses the id
        // the popup returns, not the original query.
        ChooseOnePopup(
            searchQuery = addEditSongName!!,
            onNavigateToSongPlayer = {
                addEditSongName = null
                onNavigateToSongPlayer(it)
            },
            onDismiss = {
                addEditSongName = null
            }
        )
    }
}

/**
 * Pill-shaped tinted button whose width is capped at 120dp. The label stays on one line and
 * scrolls instead of wrapping.
 */
@Composable
fun BadgeTutorialButton(
    text: String,
    cornerRadius: Dp,
    onClick: ()-> Unit
){
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .widthIn(max = 120.dp),
        shape = RoundedCornerShape(cornerRadius),
        colors = ButtonDefaults.textButtonColors(
            containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
            contentColor = MaterialTheme.colorScheme.primary
        ),
        contentPadding = PaddingValues(6.dp)
    ){
        // basicMarquee only moves text that is wider than its space. Int.MAX_VALUE iterations
        // keeps a long label scrolling for as long as it is shown.
        Text(
            text = text,
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }
}



/**
 * Stateless layout that reads pager state for tab selection and forwards every action upward
 * through the callbacks.
 */
@Composable
private fun LibraryScreen(
    modifier: Modifier,
    isPremiumUser: () -> Boolean,
    onPremiumClick: () -> Unit,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    songs: List<SongEntity>,
    onNavigateToSongPlayer: (String) -> Unit,
    onCreateSongClicked: () -> Unit,
    onCreateCoverClicked: () -> Unit,
    onCreateVideoClicked: () -> Unit,
    videos: List<SongEntity>,
    clips: List<VideoResult>,
    onTitleEntered: (String) -> Unit,
    onClipDelete: (VideoResult) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // isPremiumUser is a function called during composition, so the banner only reflects its
        // result when this Column recomposes.
        if (!isPremiumUser())
            updateTrialBannerItem(onPremiumClick)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Each tab gets equal weight. Selection follows currentPage, so the highlight moves
            // during a swipe as well as after a click.
            LibraryTab.entries.forEach { iTab ->
                TabItem(
                    modifier = Modifier.weight(1f),
                    text = stringResource(iTab.stringRes),
                    selected = pagerState.currentPage == iTab.pageIndex,
                    onClick = {
                        coroutineScope.launch {
                            // animateScrollToPage suspends, so it runs in the shared scope. The
                            // page change it causes is then logged by the LaunchedEffect above.
                            pagerState.animateScrollToPage(iTab.pageIndex)
                        }
                    }
                )
            }
        }
        // The music and covers pages share the same tap callback but receive different lists.
        HorizontalPager(state = pagerState) { page ->
            when (page) {
                LibraryTab.MY_MUSIC.pageIndex -> {
                    LibraryTabComposable(
                        modifier = Modifier,
                        tab = LibraryTab.MY_MUSIC,
                        songs = songs,
                        clips = null,
                        onSongClick = onNavigateToSongPlayer,
                    )
                }

                LibraryTab.MY_COVERS.pageIndex -> {
                    LibraryTabComposable(
                        modifier = Modifier,
                        tab = LibraryTab.MY_COVERS,
                        songs = videos,
                        clips = null,
                        onSongClick = onNavigateToSongPlayer,
                    )
                }

                // The clips page passes songs as null and leaves onSongClick at its no-op default.
                LibraryTab.MY_CLIPS.pageIndex -> {
                    LibraryTabComposable(
                        modifier = Modifier,
                        tab = LibraryTab.MY_CLIPS,
                        songs = null,
                        clips = clips,
                        onVideoOpen = onTitleEntered,
                        onVideoDelete = onClipDelete,
                    )
                }
            }
        }
    }
}

/**
 * Chooses its content by tab alone: MY_CLIPS draws the clip grid and any other tab draws the song
 * list. A null list is treated as empty, so nothing is drawn.
 */
@Composable
fun LibraryTabComposable(
    modifier: Modifier,
    tab: LibraryTab,
    songs: List<SongEntity>?,
    clips: List<VideoResult>?,
    onSongClick: (String) -> Unit = {},
    onVideoOpen: (String) -> Unit = {},
    onVideoDelete: (VideoResult) -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        if (tab != LibraryTab.MY_CLIPS) {
            val songList = songs ?: emptyList()
            // Items have no key, so they are tracked by position. The remember keyed on song.id
            // still recomputes when a different song moves into a slot.
            LazyColumn {
                items(songList) { song ->
                    val subtitleRes: Int = remember(song.id) {
                        // valueOf throws IllegalArgumentException when the upper-cased mediaType
                        // is not a MediaType name. For example "ai_cover" maps to AI_COVER. The
                        // result is remembered per song id, so a later mediaType change for the
                        // same id keeps the old subtitle.
                        when (BaseStoreManager.MediaType.valueOf(song.mediaType.uppercase())) {
                            // HUM gets its own subtitle, and every other MediaType besides
                            // AI_COVER falls through to the generic song string.
                            BaseStoreManager.MediaType.AI_COVER -> R.string.ai_cover_song
                            BaseStoreManager.MediaType.HUM -> R.string.humming_song
                            else -> R.string.song
                        }
                    }

                    Box {
                        SongListItem(
                            song = song,
                            onNavigateToSongPlayer = onSongClick,
                            selectedState = subtitleRes,
                        )
                    }
                }
            }
        } else {
            val clipList = clips ?: emptyList()
            // Three fixed columns, so each tile's width is one third of the row minus the two 8dp
            // gaps.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are keyed by taskId, so tile state follows a clip when the list changes.
                // The grid requires every key to be unique.
                itemsIndexed(
                    clipList,
                    key = { _, clip ->
                        clip.taskId
                    }
                ) { index, clip ->
                    VideoItem(
                        clip = clip,
                        index = index,
                        onNavigateToResult = onVideoOpen,
                        onDeleteVideoItem = onVideoDelete,
                    )
                }
            }
        }
    }
}

/**
 * One clip tile: a thumbnail and a title whose text, colour, opacity and tap action depend on
 * resultState, with a delete icon in the corner.
 */
@Composable
fun VideoItem(
    clip: VideoResult,
    index: Int,
    onNavigateToResult: (String) -> Unit,
    onDeleteVideoItem: (VideoResult) -> Unit,
) {
    val context = LocalContext.current
    // resultState is matched as an exact, case-sensitive string. Any value other than "Success" or
    // "Generating" shows the error text in the error colour.
    val isSuccess = clip.resultState == "Success"
    val title = if (isSuccess)
        // For example, a successful clip at index 2 with a null title is shown as "Video(2)".
        clip.title ?: "Video($index)"
    else if(clip.resultState == "Generating")
        stringResource(R.string.generating_text)
    else
        stringResource(R.string.error)
    // Generating clips keep the primary colour, but the alpha below still dims them like failed
    // ones.
    val textColor = if (isSuccess || clip.resultState == "Generating")
        MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
    Box(
        modifier = Modifier
            .clickable {
                // Only successful clips navigate, using their taskId. Otherwise the toast text
                // comes from GenerationStatus.valueOf(resultState), which throws
                // IllegalArgumentException unless resultState is exactly a constant name, because
                // no upper-casing is applied here.
                if (isSuccess) onNavigateToResult(clip.taskId)
                else Toast.makeText(context, SongEntity.GenerationStatus.valueOf(clip.resultState).messageId, Toast.LENGTH_SHORT)
                    .show()
            }
            .alpha(if (isSuccess) 1f else 0.5f)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null videoImage falls back to a placeholder built from the title and index. The
            // vertical bias of -0.6 with Crop keeps the upper part of the image inside the 90dp
            // frame.
            AsyncImage(
                model = clip.videoImage ?: VideoResult.placeholderFor(title, index),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(90.dp)
                    .clip(RoundedCornerShape(8.dp)),
                alignment = BiasAlignment(0f, -0.6f),
                contentScale = ContentScale.Crop
            )
            Text(
                text = title,
                color = textColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge
            )
        }
        // Drawn after the Column inside the Box, so it sits on top at the top-end corner. Its own
        // clickable takes the tap, and it calls the delete callback in every state, with the Box's
        // alpha dimming it too.
        Image(
            painter = painterResource(R.drawable.ic_photo_source_remove),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp)
                .size(24.dp)
                .clickable {
                    onDeleteVideoItem(clip)
                }
        )

    }
}
