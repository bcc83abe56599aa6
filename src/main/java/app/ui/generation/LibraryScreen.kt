package app.ui.generation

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
import app.clip.Clip
import app.main.R
import app.song.SongEntity
import app.ui.badge.StudioBadge
import app.ui.components.TabChip
import app.ui.general.PremiumBanner
import app.ui.general.TopbarInMenu
import ui.song.SongListItem
import app.util2.FirebaseHelper
import coil.compose.AsyncImage
import com.zenmevia.aimusic.messaging.BaseStoreManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Library page: tab chips for songs, covers and clips above a pager that
 * shows the list of the selected tab.
 */
@Composable
fun LibraryPage(
    modifier: Modifier = Modifier,
    viewModel: GenerationViewModel = viewModel(),
    onNavigateToSongPlayer: (String) -> Unit,
    onBack: () -> Unit = {},
    onIgnored: () -> Unit = {},
    onIgnoredAlt: () -> Unit = {},
    onNavigateToResult: (String) -> Unit = {},
    isPremiumUser: () -> Boolean,
    subtitle: String = "",
    onMenuClick: () -> Unit = {},
    onPremiumClick: () -> Unit,
) {
    // Collected with an empty list as the initial value, so both song tabs start empty until the
    // first emission. The two filters below then run again on every recomposition. The AI_COVER
    // check ignores case, so "ai_cover" and "AI_COVER" both count as covers.
    val uiState by viewModel.songFlow.collectAsStateWithLifecycle(emptyList())
    // The clips tab shows this list without filtering, in the order the flow emits it.
    val uiResultState by viewModel.resultFlow.collectAsStateWithLifecycle(emptyList())
    // Only musics
    val musicTabs = uiState.filter { song -> song.mediaType.uppercase() != "AI_COVER" }
    // Only covers
    val coversTabs = uiState.filter { song -> song.mediaType.uppercase() == "AI_COVER" }

    // Title waiting for confirmation in the badge
    var pendingClipSubmit by remember { mutableStateOf<String?>(null) }
    // The pager below only handles pages 0, 1 and 2 in its when, so a page count other than 3
    // would show empty pages or leave a tab unreachable.
    val pagerState = rememberPagerState(pageCount = { 3 })
    // This one scope, tied to this composition, runs both the chip-driven page animations and the
    // result check in onSubmitText.
    val coroutineScope = rememberCoroutineScope()
    // The effect is keyed on pagerState, so it restarts only if a new pager state is created.
    // snapshotFlow emits the current page first, so the opening tab is logged as well.
    // distinctUntilChanged stops a repeat value of the same page from logging twice. A page that
    // matches no tab id logs nothing.
    LaunchedEffect(pagerState) {
        // Log every tab the user lands on
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                when (page) {
                    LibraryTab.MY_MUSIC.id -> FirebaseHelper.logEvent("library_my_music")
                    LibraryTab.MY_COVERS.id -> FirebaseHelper.logEvent("library_my_covers")
                    LibraryTab.MY_CLIPS.id -> FirebaseHelper.logEvent("library_my_clips")
                }
            }
    }
    // The library content is passed as the trailing content lambda, so it is laid out inside the
    // menu top bar with the library title.
    TopbarInMenu(
        title = stringResource(R.string.tab_library),
        onMenuClick = onMenuClick,
        onPremiumClick = onPremiumClick,
        subtitle = subtitle,
        showTopBar = true,
    ) {
        // The caller passes both pagerState and its scope down, so the chips and the pager share
        // one current page.
        LibraryScreen(
            modifier = modifier,
            isPremiumUser = isPremiumUser,
            onPremiumClick = onPremiumClick,
            pagerState = pagerState,
            scope = coroutineScope,
            mySongs = musicTabs,
            onSubmitText = { name ->
                coroutineScope.launch {
                    // This runs inside a coroutine on the screen scope. When the check is true,
                    // navigation is deferred: setting pendingClipSubmit makes the badge below
                    // appear. When it is false, the player opens at once with the same name.
                    if (viewModel.hasMultipleResults(name)) {
                        // Let the user confirm in the badge before navigating
                        pendingClipSubmit = name
                    } else {
                        onNavigateToSongPlayer(name)
                    }
                }
            },
            onBack = onBack,
            onIgnored = onIgnored,
            onIgnoredAlt = onIgnoredAlt,
            coverSongs = coversTabs,
            clips = uiResultState,
            onNavigateToResult = onNavigateToResult,
            onClipChosen = { songs: Clip ->
                viewModel.submitResult(songs)
            },
        )
    }

    // The badge is shown only while a name is pending. Both of its callbacks reset the state to
    // null, so it closes on either outcome.
    if (pendingClipSubmit != null) {
        // The explicit cast is needed because Kotlin cannot smart-cast a delegated var property
        // after the null check.
        val activePendingValue = pendingClipSubmit as String
        StudioBadge(
            activePendingValue,
            { name ->
                pendingClipSubmit = null
                // The state is cleared before navigating, so the badge is gone whatever the
                // navigation does. The player receives the name handed back by the badge.
                onNavigateToSongPlayer(name)
            },
            {
                // The dismiss path only clears the pending name, so the user stays on the library.
                pendingClipSubmit = null
            }
        )
    }
}

/**
 * Renders the banner, chips and pager from state owned by the caller and keeps no state of its
 * own.
 */
@Composable
private fun LibraryScreen(
    modifier: Modifier,
    isPremiumUser: () -> Boolean,
    onPremiumClick: () -> Unit,
    pagerState: PagerState,
    scope: CoroutineScope,
    mySongs: List<SongEntity>,
    onSubmitText: (String) -> Unit,
    onBack: () -> Unit,
    onIgnored: () -> Unit,
    onIgnoredAlt: () -> Unit,
    coverSongs: List<SongEntity>,
    clips: List<Clip>,
    onNavigateToResult: (String) -> Unit,
    onClipChosen: (Clip) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // isPremiumUser is a function, so it is evaluated each time this Column composes. The
        // banner shows only when it returns false.
        if (!isPremiumUser()) {
            PremiumBanner(onPremiumClick)
        }
        //LIBRARY TAB
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Each LibraryTab entry gets one chip with weight 1f, so the chips share the row width
            // equally. A chip is selected when its id equals the current page, and tapping it
            // scrolls the pager to that id, so tab ids must be valid page indices.
            LibraryTab.entries.forEach { tab ->
                TabChip(
                    Modifier.weight(1f),
                    stringResource(tab.labelRes),
                    pagerState.currentPage == tab.id,
                    {
                        // animateScrollToPage suspends, so it has to run in a coroutine rather
                        // than directly in the click callback.
                        scope.launch {
                            pagerState.animateScrollToPage(tab.id)
                        }
                    }
                )
            }
        }
        // Page indices map to tabs by fixed numbers. Song pages pass null for clips, and the clips
        // page passes null for songs.
        HorizontalPager(state = pagerState) { pageIndex ->
            when (pageIndex) {
                // The music and covers pages both route through onSubmitText, so the
                // multiple-result confirmation applies to both.
                0 -> LibraryTabComposable(
                    Modifier,
                    LibraryTab.MY_MUSIC,
                    mySongs,
                    null,
                    onNavigateToSongPlayer = onSubmitText
                )
                1 -> LibraryTabComposable(
                    Modifier,
                    LibraryTab.MY_COVERS,
                    coverSongs,
                    null,
                    onNavigateToSongPlayer = onSubmitText
                )
                // On this page the remove icon of a clip calls onClipChosen, which hands the clip
                // to viewModel.submitResult.
                2 -> LibraryTabComposable(
                    Modifier,
                    LibraryTab.MY_CLIPS,
                    null,
                    clips,
                    onNavigateToResult = onNavigateToResult,
                    onDeleteVideoItem = onClipChosen
                )
            }
        }
    }
}

/**
 * Chooses the layout from the tab, not from which list is non-null. A null list is shown as empty.
 */
@Composable
fun LibraryTabComposable(
    modifier: Modifier,
    tab: LibraryTab,
    songs: List<SongEntity>?,
    clips: List<Clip>?,
    onNavigateToSongPlayer: (String) -> Unit = {},
    onNavigateToResult: (String) -> Unit = {},
    onDeleteVideoItem: (Clip) -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Every tab except MY_CLIPS uses the song list layout.
        if (tab != LibraryTab.MY_CLIPS) {
            val songList = songs ?: emptyList()
            LazyColumn {
                items(songList) { song ->
                    val typeLabelRes = remember(song.id) {
                        // Enum valueOf requires the uppercased mediaType to be exactly a
                        // GenerationType constant name; any other value throws
                        // IllegalArgumentException. For example, "hum" becomes HUM and gives
                        // R.string.humming_song. The result is remembered per song.id, so it is
                        // recomputed only when the id changes.
                        when (BaseStoreManager.GenerationType.valueOf(song.mediaType.uppercase())) {
                            BaseStoreManager.GenerationType.AI_COVER -> R.string.ai_cover_song
                            BaseStoreManager.GenerationType.HUM -> R.string.humming_song
                            else -> R.string.song
                        }
                    }
                    Box {
                        SongListItem(song, onNavigateToSongPlayer, typeLabelRes)
                    }
                }
            }
        } else {
            val clipList = clips ?: emptyList()
            // The grid uses three fixed columns. Keys come from clip.id, so items keep their
            // identity when the list changes, and ids must be unique within the list, as lazy
            // layouts require.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                itemsIndexed(
                    clipList,
                    key = { _, clip -> clip.id },
                ) { index, clip ->
                    VideoItem(
                        clip = clip,
                        index = index,
                        onNavigateToResult = onNavigateToResult,
                        onDeleteVideoItem = onDeleteVideoItem
                    )
                }
            }
        }
    }
}

/**
 * Treats status "Success" as ready and "Generating" as in progress. Any other status is shown as
 * an error.
 */
@Composable
fun VideoItem(
    clip: Clip,
    index: Int,
    onNavigateToResult: (String) -> Unit,
    onDeleteVideoItem: (Clip) -> Unit,
) {
    val context = LocalContext.current
    val isGenerated = clip.status == "Success"
    val itemTitle = if (isGenerated) {
        // A ready clip without a label is titled by its position, so index 2 gives "Video(2)".
        clip.label ?: "Video($index)"
    } else if (clip.status == "Generating") {
        stringResource(R.string.generating_text)
    } else {
        stringResource(R.string.error)
    }

    // Only the error case is colored with the theme error color. A clip that is still generating
    // keeps the normal text color.
    val itemTitleColor = if (!isGenerated && clip.status != "Generating") {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.onSurface
    }

    // The alpha is applied after clickable on the Box, so the whole card, including the remove
    // icon, is dimmed when the clip is not ready.
    Box(
        Modifier
            .clickable {
                // A clip that is not ready shows a toast instead of navigating. Its status must be
                // a constant name of SongEntity.GenerationStatus for valueOf to succeed.
                if (isGenerated) {
                    onNavigateToResult(clip.id)
                } else {
                    Toast.makeText(
                        context,
                        SongEntity.GenerationStatus.valueOf(clip.status).messageRes,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Clips that are not ready are dimmed
            .alpha(if (isGenerated) 1f else 0.5f)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When imageModel is null, the placeholder is built from the displayed title and the
            // index. A vertical bias of -0.6, where -1 is the top and 0 is the centre, keeps the
            // upper part of the image visible after Crop trims it to 90dp.
            AsyncImage(
                model = clip.imageModel ?: Clip.fallbackImage(itemTitle, index),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(90.dp)
                    .clip(RoundedCornerShape(8.dp)),
                alignment = BiasAlignment(0f, -0.6f),
                contentScale = ContentScale.Crop,
            )
            // Titles are kept to one line with an ellipsis, so every cell in a grid row has the
            // same height.
            Text(
                text = itemTitle,
                color = itemTitleColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The icon is drawn after the Column, so it sits on top at the corner. Its own clickable
        // takes taps on it, so the card's navigation click does not fire there.
        Image(
            painter = painterResource(R.drawable.ic_photo_source_remove),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp)
                .size(24.dp)
                .clickable {
                    // Removal is offered for every clip, whatever its status.
                    onDeleteVideoItem(clip)
                }
        )
    }
}

/**
 * The corner radius equals boxSize, and the width is capped at 120dp, so longer labels have to
 * scroll.
 */
@Composable
fun BadgeTutorialButton(
    text: String,
    boxSize: Dp,
    onClick: () -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .widthIn(max = 120.dp),
        shape = RoundedCornerShape(boxSize),
        colors = ButtonDefaults.textButtonColors(
            containerColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
            contentColor = MaterialTheme.colorScheme.onSurface,
        ),
        contentPadding = PaddingValues(6.dp),
    ) {
        // With iterations set to Int.MAX_VALUE, the marquee keeps scrolling for as long as the
        // text is wider than the button.
        Text(
            text = text,
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
