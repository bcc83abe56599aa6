package com.zenmevia.aimusic.ui.navigation

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.player.MediaPlayerController
import com.allenia.SubscriptionMessagingManager
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.MainActivity

/**
 * The app's navigation graph inside GalladorMain's Scaffold: one destination per route class, the
 * Create tab first. A destination whose screen is not in the build yet shows its route's name.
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
        composable<CreateRoute> { RoutePlaceholder("CreateRoute", scaffoldPadding) }
        composable<HumRoute> { RoutePlaceholder("HumRoute", scaffoldPadding) }
        composable<RalneRixRoute> { RoutePlaceholder("RalneRixRoute", scaffoldPadding) }
        composable<VideoClipStylesRoute> { RoutePlaceholder("VideoClipStylesRoute", scaffoldPadding) }
        composable<AiStudioRoute> { RoutePlaceholder("AiStudioRoute", scaffoldPadding) }
        composable<LibraryRoute> { RoutePlaceholder("LibraryRoute", scaffoldPadding) }

        composable<SettingsRoute> { app.settings.SettingsDestination(navController, scaffoldPadding, isHasAccess()) }
        composable<PaywallRoute> { RoutePlaceholder("PaywallRoute", scaffoldPadding) }
        composable<SongPlayerRoute> { RoutePlaceholder("SongPlayerRoute", scaffoldPadding) }
        composable<PlaylistRoute> { RoutePlaceholder("PlaylistRoute", scaffoldPadding) }
        composable<GeneratingRoute> { RoutePlaceholder("GeneratingRoute", scaffoldPadding) }
        composable<MediaTutorialRoute> { RoutePlaceholder("MediaTutorialRoute", scaffoldPadding) }
        composable<HumUploadedRecordRoute> { RoutePlaceholder("HumUploadedRecordRoute", scaffoldPadding) }
        composable<CreateImageCropRoute> { RoutePlaceholder("CreateImageCropRoute", scaffoldPadding) }
        composable<SearchScreenRoute> { RoutePlaceholder("SearchScreenRoute", scaffoldPadding) }

        // Studio tools
        composable<TrimRangeSelectorRoute> {
            LaunchedEffect(Unit) { ResetPlayer2(songPlayerController) }
            RoutePlaceholder("TrimRangeSelectorRoute", scaffoldPadding)
        }
        composable<AdjustSpeedRoute> {
            LaunchedEffect(Unit) { ResetPlayer3(songPlayerController) }
            RoutePlaceholder("AdjustSpeedRoute", scaffoldPadding)
        }
        composable<ConvertFormatRoute> {
            LaunchedEffect(Unit) { ResetPlayer4(songPlayerController) }
            RoutePlaceholder("ConvertFormatRoute", scaffoldPadding)
        }
        composable<LanroRiaRoute> {
            LaunchedEffect(Unit) { ResetPlayer6(songPlayerController) }
            RoutePlaceholder("LanroRiaRoute", scaffoldPadding)
        }
        composable<VocalRemoverRoute> {
            LaunchedEffect(Unit) { ResetPlayer7(songPlayerController) }
            RoutePlaceholder("VocalRemoverRoute", scaffoldPadding)
        }
        composable<VocalOrInstrumentExtractionRoute> {
            LaunchedEffect(Unit) { ResetPlayer11(songPlayerController) }
            RoutePlaceholder("VocalOrInstrumentExtractionRoute", scaffoldPadding)
        }
        composable<StemSplitterRoute> {
            LaunchedEffect(Unit) { ResetPlayer13(songPlayerController) }
            RoutePlaceholder("StemSplitterRoute", scaffoldPadding)
        }

        // Music video flow
        composable<VideoClipAlneNorRoute> { RoutePlaceholder("VideoClipAlneNorRoute", scaffoldPadding) }
        composable<VideoClipPickImageRoute> { RoutePlaceholder("VideoClipPickImageRoute", scaffoldPadding) }
        composable<ImageCropRoute> { RoutePlaceholder("ImageCropRoute", scaffoldPadding) }
        composable<VideoClipImagePreviewRoute> { RoutePlaceholder("VideoClipImagePreviewRoute", scaffoldPadding) }
        composable<VideoClipPerformanceRoute> { RoutePlaceholder("VideoClipPerformanceRoute", scaffoldPadding) }
        composable<VideoClipCutMusicRoute> { RoutePlaceholder("VideoClipCutMusicRoute", scaffoldPadding) }
        composable<VideoClipResultRoute> { RoutePlaceholder("VideoClipResultRoute", scaffoldPadding) }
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

/** Stands in for a screen that is not in the build yet: the route's name, centred. */
@Composable
private fun RoutePlaceholder(routeName: String, padding: PaddingValues) {
    Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
        Text(text = routeName)
    }
}
