/*
 * Builds the create screen: a row of tabs, one per PromptType, above a pager that shows the
 * describe, lyrics or image prompt screen, with a shared create-song button below. The pager's
 * current page decides both which view model's state enables the button and which startGeneration
 * the button calls. Pages change only through tab clicks or a new initialPage, never by swiping.
 * Settled-page changes flow into TabEventLogger as screen-view events, while tab and button clicks
 * log their own events. A progress indicator appears below the button while statusGeneratingCount
 * is positive.
 */
package app.create.image

import android.util.Log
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.jalrovo.CreateDescribeViewModel
import app.jalrovo.CreateLyricsViewModel
import app.jalrovo.CreateImageViewModel
import app.music.prompt.PromptType
import app.ui.general.CreateSongButton
import app.ui.general.ProPremiumBanner
import app.util.FirebaseAuthHelper
import app.resources.StringIds
import app.utils.PermissionUtils
import videoclip.progressui.HomeProgress

@Composable
fun CreateScreen(
    paddingValues: PaddingValues,
    createDescribeViewModel: CreateDescribeViewModel,
    createLyricsViewModel: CreateLyricsViewModel,
    createImageViewModel: CreateImageViewModel,
    initialText: String? = null,
    initialPage: Int = 0,
    statusGeneratingCount: () -> Int,
    onStatusChanged: (String) -> Unit = {},
    onCreateSongClicked: () -> Unit = {},
    isPremiumUser: () -> Boolean
) {
    // The page count comes from getTabCount, so pager pages and tabs stay one-to-one with
    // PromptType entries.
    val pagerState = rememberPagerState(initialPage = initialPage) { getTabCount() }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    
    // Remembered once: true when an initial text is given and the permission check fails
    val currentInitialText = remember {
        mutableStateOf(initialText != null && !PermissionUtils.hasNotificationPermission(context))
    }
    
    // Jump to initialPage whenever it changes
    LaunchedEffect(initialPage) {
        // The pager state is already created at initialPage, so this only scrolls when a later
        // recomposition passes a different, non-zero page.
        if (initialPage != 0) {
            pagerState.scrollToPage(initialPage)
        }
    }
    
    // Hide keyboard and clear focus whenever the current page changes
    LaunchedEffect(pagerState.currentPage) {
        keyboardController?.hide()
        focusManager.clearFocus(true)
    }
    
    // Collect states from ViewModels
    val describeUiState by createDescribeViewModel.uiState.collectAsState()
    val lyricsUiState by createLyricsViewModel.state.collectAsState()
    val imageUiState by createImageViewModel.state.collectAsState()
    val isImageLoading by createImageViewModel.loadingState.collectAsState()
    val isLyricsLoading by createLyricsViewModel.loadingState.collectAsState()
    val isDescribeLoading by createDescribeViewModel.loadingState.collectAsState()
    
    // Determine if any button should be enabled based on current state and text content
    val currentPageIndex = pagerState.currentPage
    // Each page is checked against only its own view model. For example, on the lyrics page with
    // lyrics of only spaces, isNotBlank is false and the button is disabled, whatever the describe
    // text holds. The image page needs either a picked URI or a resource id.
    val isButtonEnabled = when (currentPageIndex) {
        PromptType.DESCRIBE.index -> describeUiState.description.isNotBlank()
        PromptType.LYRICS.index -> lyricsUiState.lyrics.isNotBlank()
        PromptType.IMAGE.index -> imageUiState.imageUri != null || imageUiState.imageResourceId != null
        else -> false
    }
    
    // Determine the appropriate callback based on current page
    val onCreateSongClickedCallback = when (currentPageIndex) {
        // Chooses which view model's startGeneration the button runs, based on the page
        // currently showing.
        PromptType.DESCRIBE.index -> createDescribeViewModel::startGeneration
        PromptType.LYRICS.index -> createLyricsViewModel::startGeneration
        PromptType.IMAGE.index -> createImageViewModel::startGeneration
        else -> fun() { Log.d("CreateScreen", "Unknown page index: $currentPageIndex") }
    }
    
    // Log a screen event each time the settled page changes
    LaunchedEffect(pagerState) {
        // settledPage changes only after a scroll animation ends, so jumping from the first tab to
        // the third logs the third page once, not the page passed over. distinctUntilChanged drops
        // repeats, and the first settled page is logged when the effect starts.
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect(TabEventLogger)
    }
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // The banner is given the screen's onCreateSongClicked, not the page-specific generation
        // callback chosen above.
        if (!isPremiumUser()) {
            ProPremiumBanner(onCreateSongClicked)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Each tab gets weight 1f, so all tabs share the row width equally. The selected flag
            // follows currentPage, which can change partway through an animated scroll.
            PromptType.entries.forEach { tab ->
                val selected = pagerState.currentPage == tab.index
                TabItem(
                    modifier = Modifier.weight(1f),
                    tab = tab,
                    selected = selected,
                    pagerState = pagerState,
                    coroutineScope = coroutineScope
                )
            }
        }

        // The pager takes the height left between the tabs and the button, and the vertical scroll
        // lets taller page content scroll inside it.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top,
            userScrollEnabled = false
        ) { page ->
            // Render the content based on the page
            when (page) {
                PromptType.DESCRIBE.index -> {
                    CreateDescribeScreen(
                        paddingValues = paddingValues,
                        createDescribeViewModel = createDescribeViewModel,
                    )
                }
                PromptType.LYRICS.index -> {
                    CreateLyricsScreen(
                        paddingValues = paddingValues,
                        viewModel = createLyricsViewModel
                    )
                }
                PromptType.IMAGE.index -> {
                    CreateImageScreen(
                        paddingValues = paddingValues,
                        viewModel = createImageViewModel,
                        onStatusChanged
                    )
                }
            }
        }
        
        // Any of the three view models loading shows the button as tapped, even when that view
        // model's page is not the one showing.
        val overallLoading = isDescribeLoading || isLyricsLoading || isImageLoading
        // On click, the page's generation callback runs first, then the analytics event is logged.
        CreateSongButton(
            textRes = StringIds.create_song_button,
            enabled = isButtonEnabled, // Use the enabled state that tracks text content
            tapped = overallLoading, // Use overall loading state from all views
            onClick = {
                onCreateSongClickedCallback()
                FirebaseAuthHelper.logEvent("create_song_clicked")
            },
            )
        // The count lambda is read at composition time, so the indicator appears or hides only
        // when this screen recomposes.
        if (statusGeneratingCount() > 0) {
            HomeProgress(statusGeneratingCount())
        }
    }
}

private fun getTabCount(): Int = PromptType.entries.toTypedArray().size

@Composable
fun Tab(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Selected and unselected tabs swap the same two colors: primary fill with onPrimary text when
    // selected, the reverse otherwise.
    val backgroundColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onPrimary
    }
    
    val textColor = if (selected) {
        MaterialTheme.colorScheme.onPrimary
    } else {
        MaterialTheme.colorScheme.primary
    }
    
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(horizontal = 20.dp, vertical = 8.dp)
    ) {
        // With maxLines 1, the marquee scrolls a label that is too long sideways instead of
        // wrapping it.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center)
                .basicMarquee(),
            color = textColor,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun TabItem(
    modifier: Modifier = Modifier,
    tab: PromptType,
    selected: Boolean,
    pagerState: PagerState,
    coroutineScope: CoroutineScope
) {
    // The scroll runs in the screen's coroutine scope, so the click event below is logged at once
    // without waiting for the animation to finish.
    Tab(
        modifier = modifier,
        text = stringResource(tab.labelRes),
        selected = selected,
        onClick = {
            coroutineScope.launch {
                pagerState.animateScrollToPage(tab.index)
            }
            when (tab) {
                PromptType.DESCRIBE -> FirebaseAuthHelper.logEvent("describe_button_clicked")
                PromptType.LYRICS -> FirebaseAuthHelper.logEvent("lyrics_button_clicked")
                PromptType.IMAGE -> FirebaseAuthHelper.logEvent("image_button_clicked")
            }
        }
    )
}
