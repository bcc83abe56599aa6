package com.zenmevia.aimusic.ui.navigation

import android.util.Log
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.player.MediaPlayerController
import com.allenia.SubscriptionMessagingManager
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.MainActivity

/**
 * The app's navigation graph inside GalladorMain's Scaffold: one destination per route class, the
 * Create tab first.
 * Entering a studio tool resets the shared song player, as the tool plays the song itself.
 */
@Composable
fun AppNavigation(
    activity: MainActivity,
    totalTokensState: () -> String,
    isHasAccess: () -> Boolean,
    showFreeTrialAnimation: Boolean,
    songPlayerController: MediaPlayerController,
    navController: NavHostController,
    onPurchaseSuccess: (SelnodexPaywallProduct?) -> Unit,
    scaffoldPadding: PaddingValues,
    totalTokensProvider: () -> Int
) {
    NavHost(navController = navController, startDestination = CreateRoute()) {
        // Main tabs
        composable<CreateRoute> { entry ->
            val route = entry.toRoute<CreateRoute>()
            val createDescribeViewModel: app.jalrovo.CreateDescribeViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            val createLyricsViewModel: app.jalrovo.CreateLyricsViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            val createImageViewModel: app.jalrovo.CreateImageViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            // The crop screen hands its file back under "cropped_image_path"; lyrics come in the route.
            val croppedImagePath = entry.savedStateHandle
                .getStateFlow<String?>("cropped_image_path", null).collectAsStateWithLifecycle()
            LaunchedEffect(croppedImagePath.value) { SetCroppedImagePath(croppedImagePath, createImageViewModel, entry) }
            LaunchedEffect(route) { SetPrefilledLyrics(route, createLyricsViewModel) }
            // A started song goes to the generating screen, too few tokens to the paywall of its
            // kind; failures show in the song popup.
            var createPopup by remember { mutableStateOf<app.music.repository.StoreResult?>(null) }
            LaunchedEffect(Unit) {
                kotlinx.coroutines.flow.merge(createDescribeViewModel.events, createLyricsViewModel.events, createImageViewModel.events)
                    .collect { result ->
                        when (result) {
                            is app.music.repository.StoreResult.GeneratingResult ->
                                if (result.isTokenCountEfficient) navController.navigate(GeneratingRoute())
                            is app.music.repository.StoreResult.OutOfCreditResult,
                            is app.music.repository.StoreResult.IsFreeResult,
                            is app.music.repository.StoreResult.PaymentRequiredResult -> navController.navigate(PaywallRoute(tag = result.type.name))
                            is app.music.repository.StoreResult.ErrorResult,
                            is app.music.repository.StoreResult.NoInternetResult,
                            is app.music.repository.StoreResult.NetworkErrorResult -> createPopup = result
                            else -> Log.d("AppNavigation", "create result: $result")
                        }
                    }
            }
            val generatingCount by remember {
                com.zenmevia.aimusic.database.AppDatabase.getInstance(activity).getHistoryDao().getSongResultsByStatusFlow("Generating")
            }.collectAsStateWithLifecycle(emptyList())
            app.create.image.CreateScreen(
                paddingValues = scaffoldPadding,
                createDescribeViewModel = createDescribeViewModel,
                createLyricsViewModel = createLyricsViewModel,
                createImageViewModel = createImageViewModel,
                initialPage = if (route.prefilledLyrics.isNullOrBlank()) 0 else app.music.prompt.PromptType.LYRICS.index,
                statusGeneratingCount = { generatingCount.size },
                onStatusChanged = { path -> navController.navigate(CreateImageCropRoute(path)) },
                onCreateSongClicked = { navController.navigate(PaywallRoute(tag = "home_banner")) },
                isPremiumUser = isHasAccess
            )
            createPopup?.let {
                app.ui.general.GlobalSongPopup(
                    storeResult = it,
                    onDismiss = { createPopup = null },
                    onNavigateToResult = { createPopup = null },
                    onNavigateToPaywall = { createPopup = null }
                )
            }
        }
        composable<HumRoute> {
            // The Hum tab and its upload screen share one HumViewModel, kept by the activity.
            hum.HumScreen(
                paddingValues = scaffoldPadding,
                onNavigateToHumUpload = { path -> navController.navigate(HumUploadedRecordRoute(path)) },
                viewModel = androidx.lifecycle.viewmodel.compose.viewModel(viewModelStoreOwner = activity),
                isPremiumUser = isHasAccess,
                onPremiumClick = { navController.navigate(PaywallRoute(tag = "hum")) }
            )
        }
        composable<RalneRixRoute> { entry ->
            val route = entry.toRoute<RalneRixRoute>()
            ralnerix.AiCoverScreen(route.userCoverRecordingFilePath, route.pickRecordedSongFilePath, scaffoldPadding)
        }
        composable<VideoClipStylesRoute> { app.videoclip.VideoClipStylesDestination(navController, it, scaffoldPadding, isHasAccess) }
        composable<AiStudioRoute> {
            studio.AIStudioPage(
                paddingValues = scaffoldPadding,
                onReimagineToolSelected = { tool -> navController.navigate(SearchScreenRoute(reimagineTool = tool.name)) },
                onSeparationToolSelected = { tool -> navController.navigate(SearchScreenRoute(separationTool = tool.name)) }
            )
        }
        composable<LibraryRoute> {
            generation.LibraryPage(
                modifier = Modifier.padding(scaffoldPadding),
                onNavigateToSongPlayer = { navController.navigate(SongPlayerRoute(it)) },
                onCreateSongClicked = { app.resources.navigateToTab(navController, app.resources.MainTab.Create) },
                onCreateCoverClicked = { app.resources.navigateToTab(navController, app.resources.MainTab.AiCover) },
                onCreateVideoClicked = { app.resources.navigateToTab(navController, app.resources.MainTab.MusicVideo) },
                onNavigateToResult = { navController.navigate(VideoClipResultRoute(it)) },
                isPremiumUser = isHasAccess,
                onPremiumClick = { navController.navigate(PaywallRoute(tag = "home_banner")) },
            )
        }

        composable<SettingsRoute> { app.settings.SettingsDestination(navController, scaffoldPadding, isHasAccess()) }
        composable<PaywallRoute> { entry ->
            // The router picks the paywall by tag; its lists come from PaywallManager through the view model.
            val route = entry.toRoute<PaywallRoute>()
            val paywallViewModel: app.paywall.PaywallViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            val mainProducts by paywallViewModel.productsState.collectAsStateWithLifecycle()
            val tokenProducts by paywallViewModel.eligibilityState.collectAsStateWithLifecycle()
            val subscriptionPacks by paywallViewModel.trialState.collectAsStateWithLifecycle()
            val generationPacks by paywallViewModel.paywallConfig.collectAsStateWithLifecycle()
            val tokenInfo by paywallViewModel.purchaseResult.collectAsStateWithLifecycle()
            val currentPlan by paywallViewModel.packsState.collectAsStateWithLifecycle()
            paywall2.PaywallPage(
                activity = activity,
                tag = route.tag,
                onPurchaseSuccess = onPurchaseSuccess,
                onDismiss = { navController.popBackStack() },
                viewModel = paywallViewModel,
                mainProducts = mainProducts?.filterNotNull(),
                tokenProducts = tokenProducts,
                subscriptionPacks = subscriptionPacks,
                generationSubscriptionPacks = generationPacks,
                info = tokenInfo,
                tokenName = null,
                tokenPlan = currentPlan,
                showTrialPopup = route.showFreeTrialAnimation
            )
        }
        composable<SongPlayerRoute> { entry ->
            val route = entry.toRoute<SongPlayerRoute>()
            app.ui.song.SongPlayerScreen(
                songTaskId = route.songTaskId,
                onNavBack = { navController.popBackStack() },
                onNavToLibrary = { app.resources.navigateToTab(navController, app.resources.MainTab.Library) },
                onNavigateToSong = { taskId ->
                    navController.navigate(SongPlayerRoute(taskId)) { popUpTo<SongPlayerRoute> { inclusive = true } }
                },
                onCreateCover = { path, _ -> navController.navigate(RalneRixRoute(pickRecordedSongFilePath = path)) },
                onCreateVideo = { path, title -> navController.navigate(VideoClipStylesRoute(trackPath = path, audioName = title)) },
                onTutorialShow = { mediaType -> navController.navigate(MediaTutorialRoute(mediaType)) },
            )
        }
        composable<GeneratingRoute> { entry ->
            val route = entry.toRoute<GeneratingRoute>()
            app.ui.general.GeneratingScreen(
                modifier = Modifier.padding(scaffoldPadding),
                result = null,
                showSubtitle = route.showBackHomeButton,
                onBack = { navController.popBackStack() }
            )
        }
        composable<MediaTutorialRoute> { entry ->
            ui.tutorial.TutorialPage(
                mediaType = entry.toRoute<MediaTutorialRoute>().mediaType,
                modifier = Modifier.padding(scaffoldPadding),
                onBack = { navController.popBackStack() },
            )
        }
        composable<HumUploadedRecordRoute> { entry ->
            val humViewModel: hum.HumViewModel =
                androidx.lifecycle.viewmodel.compose.viewModel(viewModelStoreOwner = activity)
            // A started hum goes to the generating screen; too few tokens to the token paywall.
            LaunchedEffect(humViewModel) {
                humViewModel.events.collect { result ->
                    when (result) {
                        is app.music.repository.StoreResult.GeneratingResult ->
                            if (result.isTokenCountEfficient) navController.navigate(GeneratingRoute(fromHumUpload = true))
                        is app.music.repository.StoreResult.OutOfCreditResult,
                        is app.music.repository.StoreResult.IsFreeResult -> navController.navigate(PaywallRoute(tag = "hum"))
                        else -> Log.d("AppNavigation", "hum result: $result")
                    }
                }
            }
            hum.HumUploadedRecordScreen(
                modifier = Modifier.padding(scaffoldPadding),
                onNavigateBack = { navController.popBackStack() },
                filePath = entry.toRoute<HumUploadedRecordRoute>().filePath,
                viewModel = humViewModel
            )
        }
        composable<CreateImageCropRoute> { entry ->
            app.imagecrop.ImageCropScreen(
                paddingValues = scaffoldPadding,
                filePath = entry.toRoute<CreateImageCropRoute>().filePath,
                onCropCompleted = { path ->
                    navController.previousBackStackEntry?.savedStateHandle?.set("cropped_image_path", path)
                    navController.popBackStack()
                },
                onNavigationBack = { navController.popBackStack() }
            )
        }
        composable<SearchScreenRoute> { entry ->
            val route = entry.toRoute<SearchScreenRoute>()
            if (route.reimagineTool == "LYRIC_GENERATOR") {
                // The credit balance that tokenCount shows (totalTokensProvider counts the library's songs).
                val credits by app.paywall.PaywallManager.getInstance(activity).tokenUpdates.collectAsStateWithLifecycle(null)
                lyrics.LyricGenerationScreen(
                    paddingValues = scaffoldPadding,
                    tokenCount = totalTokensState(),
                    hasEnoughTokens = (credits?.total ?: 0) > 0,
                    onNavigationBack = { navController.popBackStack() },
                    onInsufficientCredits = { tag -> navController.navigate(PaywallRoute(tag = tag ?: "topbar_token")) },
                    onSubmitPrompt = { navController.navigate(CreateRoute(prefilledLyrics = it)) }
                )
            } else {
                // The song picker; the chosen song (or an uploaded file, copied to a local path) opens the tool.
                app.samples.SearchScreen(
                    onNavigationBack = { navController.popBackStack() },
                    onCreateSongClick = { navController.navigate(CreateRoute()) },
                    onPremiumClick = { navController.navigate(PaywallRoute(tag = "topbar_token")) },
                    onSongFilePathReady = { path, song ->
                        val taskId = song?.taskId
                        navController.navigate(
                            when {
                                route.separationTool == "VOCAL_REMOVAL" -> VocalRemoverRoute(taskId, path)
                                route.separationTool == "INSTRUMENT_EXTRACTION" ->
                                    VocalOrInstrumentExtractionRoute(taskId.orEmpty(), path, route.separationTool)
                                route.separationTool == "STEM_SEPARATION" -> StemSplitterRoute(taskId.orEmpty(), path)
                                route.reimagineTool == "ADJUST_SPEED" -> AdjustSpeedRoute(taskId, path)
                                route.reimagineTool == "CONVERT_FORMAT" -> ConvertFormatRoute(taskId, path)
                                route.reimagineTool == "CHANGE_GENRE" -> LanroRiaRoute(taskId, path)
                                else -> TrimRangeSelectorRoute(path, taskId)
                            }
                        )
                    },
                    tokenCount = totalTokensState(),
                    reimagineTool = route.reimagineTool?.let { studio.ReimagineTool.valueOf(it) },
                    separationTool = route.separationTool?.let { studio.SeparationTool.valueOf(it) },
                    paddingValues = scaffoldPadding
                )
            }
        }

        // Studio tools
        composable<TrimRangeSelectorRoute> { entry ->
            LaunchedEffect(Unit) { ResetPlayer2(songPlayerController) }
            val route = entry.toRoute<TrimRangeSelectorRoute>()
            app.trim.TrimRangeSelectorScreen(
                songFilePath = route.songFilePath,
                paddingValues = scaffoldPadding,
                tokenCount = totalTokensState(),
                onNavigationBack = { navController.popBackStack() },
                isPremium = isHasAccess(),
                onNavigateToPaywall = { tool -> navController.navigate(studioPaywallRoute(tool?.name)) },
                onNavigateToLibrary = { navController.navigate(LibraryRoute) { popUpTo<AiStudioRoute>(NoOpPopUpTo13) } },
                userId = route.taskId
            )
        }
        composable<AdjustSpeedRoute> { entry ->
            LaunchedEffect(Unit) { ResetPlayer3(songPlayerController) }
            val route = entry.toRoute<AdjustSpeedRoute>()
            app.ui.adjustspeed.AdjustSpeedScreen(
                songFilePath = route.songFilePath,
                paddingValues = scaffoldPadding,
                tokenCount = totalTokensState(),
                onNavigationBack = { navController.popBackStack() },
                isPremium = isHasAccess(),
                onNavigateToPaywall = { tool -> navController.navigate(studioPaywallRoute(tool?.name)) },
                onNavigateToLibrary = { navController.navigate(LibraryRoute) { popUpTo<AiStudioRoute>(NoOpPopUpTo13) } },
                soundType = route.taskId
            )
        }
        composable<ConvertFormatRoute> { entry ->
            LaunchedEffect(Unit) { ResetPlayer4(songPlayerController) }
            val route = entry.toRoute<ConvertFormatRoute>()
            convertformat.ConvertFormatScreen(
                songFilePath = route.songFilePath,
                paddingValues = scaffoldPadding,
                tokenCount = totalTokensState(),
                onNavigationBack = { navController.popBackStack() },
                isPremium = isHasAccess(),
                onNavigateToPaywall = { tool -> navController.navigate(studioPaywallRoute(tool?.name)) },
                onNavigateToLibrary = { navController.navigate(LibraryRoute) { popUpTo<AiStudioRoute>(NoOpPopUpTo13) } },
                songId = route.taskId
            )
        }
        composable<LanroRiaRoute> { entry ->
            LaunchedEffect(Unit) { ResetPlayer6(songPlayerController) }
            val route = entry.toRoute<LanroRiaRoute>()
            val genreViewModel: app.lanroria.GenreViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            LaunchedEffect(genreViewModel) {
                genreViewModel.events.collect { result ->
                    when (result) {
                        is app.music.repository.StoreResult.GeneratingResult ->
                            if (result.isTokenCountEfficient) navController.navigate(GeneratingRoute(fromAIStudio = true))
                        is app.music.repository.StoreResult.OutOfCreditResult,
                        is app.music.repository.StoreResult.IsFreeResult -> navController.navigate(PaywallRoute(tag = "topbar_token"))
                        else -> Log.d("AppNavigation", "change genre result: $result")
                    }
                }
            }
            app.lanroria.ChangeGenreScreen(
                title = route.taskId,
                subtitle = route.songFilePath,
                paddingValues = scaffoldPadding,
                onNavigationBack = { navController.popBackStack() },
                onNavigateToPaywall = { tool ->
                    navController.navigate(PaywallRoute(tag = tool?.let { studio.ReimagineTool.toGeneratedTag(it.name) } ?: "topbar_token"))
                },
                viewModel = genreViewModel
            )
        }
        composable<VocalRemoverRoute> { entry ->
            LaunchedEffect(Unit) { ResetPlayer7(songPlayerController) }
            val route = entry.toRoute<VocalRemoverRoute>()
            val vocalViewModel: app.ui.vocalremover.VocalRemoverViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            ToolPaywallOnNoCredit(vocalViewModel.events, navController, "VOCAL_REMOVAL")
            app.ui.vocalremover.VocalOrInstrumentExtractionScreen(
                paddingValues = scaffoldPadding,
                tokenCount = totalTokensState(),
                songFilePath = route.songFilePath,
                taskId = route.taskId.orEmpty(),
                viewModel = vocalViewModel,
                onNavigationBack = { navController.popBackStack() },
                onNavigateToPaywall = { tag -> navController.navigate(studioPaywallRoute(tag)) },
                onNavigateBackToStudio = { navController.popBackStack<AiStudioRoute>(inclusive = false) },
                menuName = studio.SeparationTool.VOCAL_REMOVAL
            )
        }
        composable<VocalOrInstrumentExtractionRoute> { entry ->
            LaunchedEffect(Unit) { ResetPlayer11(songPlayerController) }
            val route = entry.toRoute<VocalOrInstrumentExtractionRoute>()
            val vocalViewModel: app.ui.vocalremover.VocalRemoverViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            ToolPaywallOnNoCredit(vocalViewModel.events, navController, route.menuName)
            app.ui.vocalremover.VocalOrInstrumentExtractionScreen(
                paddingValues = scaffoldPadding,
                tokenCount = totalTokensState(),
                songFilePath = route.songFilePath,
                taskId = route.taskId,
                viewModel = vocalViewModel,
                onNavigationBack = { navController.popBackStack() },
                onNavigateToPaywall = { tag -> navController.navigate(studioPaywallRoute(tag)) },
                onNavigateBackToStudio = { navController.popBackStack<AiStudioRoute>(inclusive = false) },
                menuName = studio.SeparationTool.valueOf(route.menuName)
            )
        }
        composable<StemSplitterRoute> { entry ->
            LaunchedEffect(Unit) { ResetPlayer13(songPlayerController) }
            val route = entry.toRoute<StemSplitterRoute>()
            val stemViewModel: app.stems.player.StemSplitterViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            ToolPaywallOnNoCredit(stemViewModel.events, navController, "STEM_SEPARATION")
            app.stems.player.StemSplitterScreen(
                title = route.taskId,
                subtitle = route.songFilePath,
                paddingValues = scaffoldPadding,
                tokenCount = totalTokensState(),
                vm = stemViewModel,
                onNavigationBack = { navController.popBackStack() },
                onNavigateToPaywall = { tag -> navController.navigate(studioPaywallRoute(tag)) }
            )
        }

        // Music video flow
        composable<VideoClipAlneNorRoute> { app.videoclip.VideoClipPickTrackDestination(navController, it, scaffoldPadding) }
        composable<VideoClipPickImageRoute> { app.videoclip.VideoClipPickImageDestination(navController, it, scaffoldPadding) }
        composable<ImageCropRoute> { app.videoclip.VideoClipImageCropDestination(navController, it, scaffoldPadding) }
        composable<VideoClipImagePreviewRoute> { app.videoclip.VideoClipImagePreviewDestination(navController, it, scaffoldPadding) }
        composable<VideoClipPerformanceRoute> { app.videoclip.VideoClipPerformanceDestination(navController, it, scaffoldPadding) }
        composable<VideoClipCutMusicRoute> { app.videoclip.VideoClipCutMusicDestination(navController, it, scaffoldPadding, isHasAccess, totalTokensState) }
        composable<VideoClipResultRoute> { app.videoclip.VideoClipResultDestination(navController, it, scaffoldPadding) }
    }

    // Once per session Play Billing may show its transactional in-app message; when it reports a
    // status update the featured plans' access levels are checked again (PremiumHelper stores them).
    val subscriptionMessagingManager = remember { SubscriptionMessagingManager(activity) }
    val subscriptionMessagingRequestedThisSession = rememberSaveable { mutableStateOf(false) }
    DisposableEffect(subscriptionMessagingManager) {
        checkSubscriptionAccess(subscriptionMessagingManager, activity, subscriptionMessagingRequestedThisSession) {
            Log.d("AppNavigation", "Subscription access levels re-checked: $it")
        }
        SubscriptionMessagingDisposable(subscriptionMessagingManager)
    }

    // After onboarding the free-trial paywall opens once over the start destination; the saved flag
    // keeps it from opening again when the activity is recreated.
    var freeTrialShown by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(showFreeTrialAnimation) {
        if (showFreeTrialAnimation && !freeTrialShown) {
            freeTrialShown = true
            navController.navigate(PaywallRoute(tag = "onboarding", showFreeTrialAnimation = true)) {
                popUpTo<CreateRoute>(NoOpPopUpTo13)
            }
        }
    }
}

/** A studio tool's paywall: the tool's tag "g_<tool>" (what PaywallPage reads), or the token paywall without a tool. */
private fun studioPaywallRoute(toolName: String?): PaywallRoute =
    PaywallRoute(tag = toolName?.let { "g_" + it.lowercase() } ?: "topbar_token")

/** A separation tool shows its own progress; out of tokens or no access opens the tool's paywall. */
@Composable
private fun ToolPaywallOnNoCredit(
    events: kotlinx.coroutines.flow.Flow<app.music.repository.StoreResult>,
    navController: NavHostController,
    toolName: String?
) {
    LaunchedEffect(events) {
        events.collect { result ->
            when (result) {
                is app.music.repository.StoreResult.OutOfCreditResult,
                is app.music.repository.StoreResult.IsFreeResult -> navController.navigate(studioPaywallRoute(toolName))
                else -> Log.d("AppNavigation", "$toolName result: $result")
            }
        }
    }
}
