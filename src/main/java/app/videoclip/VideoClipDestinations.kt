package app.videoclip

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.alnenor.PickTrackScreen
import app.imagepick.ui.PhotoType
import app.imagepick.ui.showPickImageScreen
import app.workflow.ProcessType
import com.zenmevia.aimusic.ui.navigation.CreateRoute
import com.zenmevia.aimusic.ui.navigation.ImageCropRoute
import com.zenmevia.aimusic.ui.navigation.PaywallRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipAlneNorRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipImagePreviewRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipPerformanceRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipPickImageRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipStylesRoute
import com.zenmevia.aimusic.ui.video_clip.pick_image.PickImageViewModel
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.clips.VideoClipResultScreen
import app.imagecrop.ImageCropScreen
import app.imagepick.ui.ImagePreviewScreen
import app.imagepick.ui.VideoClipViewModel
import app.music.repository.StoreResult
import app.songedit.VideoResultManager
import app.util.NumberFormatter
import app.video.CutMusicScreen
import app.video.VideoGenerationManager
import com.zenmevia.aimusic.ui.navigation.MediaTutorialRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipCutMusicRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipResultRoute
import performance.PerformanceScreen

/*
 * The music-video destinations of AppNavigation: each reads its route and wires its screen to the
 * next step (styles -> track -> image -> crop -> preview or performance -> cut music -> result).
 */

/** Paywall tag of the music-video screens. */
internal const val VIDEO_CLIP_PAYWALL_TAG = "video_clip"

@Composable
fun VideoClipStylesDestination(navController: NavHostController, entry: NavBackStackEntry, padding: PaddingValues, isPremiumUser: () -> Boolean) {
    val route = entry.toRoute<VideoClipStylesRoute>()
    VideoClipStylesPage(
        paddingValues = padding,
        onStyleClick = { style ->
            // A workflow made from the image alone skips the track step.
            if (ProcessType.isSingle(style.workFlow)) {
                navController.navigate(VideoClipPickImageRoute(route.trackPath, null, route.audioName, style.workFlow))
            } else {
                navController.navigate(VideoClipAlneNorRoute(style.workFlow, route.trackPath, route.audioName))
            }
        },
        isPremiumUser = isPremiumUser,
        onPremiumClick = { navController.navigate(PaywallRoute(tag = VIDEO_CLIP_PAYWALL_TAG)) }
    )
}

@Composable
fun VideoClipPickTrackDestination(navController: NavHostController, entry: NavBackStackEntry, padding: PaddingValues) {
    val route = entry.toRoute<VideoClipAlneNorRoute>()
    PickTrackScreen(
        paddingValues = padding,
        onNavigateBack = { navController.popBackStack() },
        onNavigateToCreateSong = { navController.navigate(CreateRoute()) },
        onNavigateNext = { song ->
            song?.audioUrl?.let {
                navController.navigate(VideoClipPickImageRoute(it, song.imageUrl, song.title, route.workFlowName))
            }
        },
        title = route.audioName,
        audioUrl = route.trackPath
    )
}

@Composable
fun VideoClipPickImageDestination(navController: NavHostController, entry: NavBackStackEntry, padding: PaddingValues) {
    val route = entry.toRoute<VideoClipPickImageRoute>()
    val viewModel: PickImageViewModel = viewModel()
    // A crop made on ImageCropRoute comes back here and becomes the uploaded image.
    val cropped = entry.savedStateHandle.getStateFlow<String?>("cropped_image_path", null).collectAsState()
    LaunchedEffect(cropped.value) {
        val path = cropped.value ?: return@LaunchedEffect
        viewModel.setImagePath(path)
        viewModel.selectPhoto(viewModel.photos.firstOrNull { it.type == PhotoType.UploadPhoto })
        entry.savedStateHandle["cropped_image_path"] = null
    }
    showPickImageScreen(
        paddingValues = padding,
        workFlowName = route.workFlowName,
        onBack = { navController.popBackStack() },
        onImageCrop = { path ->
            navController.navigate(ImageCropRoute(path, route.trackPath, route.audioImageUrl, route.audioName, route.workFlowName))
        },
        onContinue = { photo ->
            val imagePath = photo.path ?: return@showPickImageScreen
            val trackPath = route.trackPath
            if (ProcessType.isSingle(route.workFlowName) || trackPath == null) {
                navController.navigate(VideoClipImagePreviewRoute(imagePath, route.workFlowName))
            } else {
                navController.navigate(
                    VideoClipPerformanceRoute(imagePath, trackPath, route.audioImageUrl, route.audioName.orEmpty(), route.workFlowName)
                )
            }
        },
        viewModel = viewModel
    )
}

@Composable
fun VideoClipImageCropDestination(navController: NavHostController, entry: NavBackStackEntry, padding: PaddingValues) {
    ImageCropScreen(
        paddingValues = padding,
        filePath = entry.toRoute<ImageCropRoute>().filePath,
        onCropCompleted = { path ->
            navController.previousBackStackEntry?.savedStateHandle?.set("cropped_image_path", path)
            navController.popBackStack()
        },
        onNavigationBack = { navController.popBackStack() }
    )
}

@Composable
fun VideoClipImagePreviewDestination(navController: NavHostController, entry: NavBackStackEntry, padding: PaddingValues) {
    val route = entry.toRoute<VideoClipImagePreviewRoute>()
    val viewModel: VideoClipViewModel = viewModel()
    val title by remember(route.workFlowName) { viewModel.getStyleName(route.workFlowName) }.collectAsStateWithLifecycle()
    val cost by viewModel.tokenCost.collectAsStateWithLifecycle()
    VideoClipGenerationResults(navController, viewModel)
    ImagePreviewScreen(
        imagePath = route.imagePath,
        title = title,
        consumeToken = with(NumberFormatter) { cost.formatNumber() },
        contentPadding = padding,
        onBackClick = { navController.popBackStack() },
        onCreateClick = { viewModel.generateVideoClip(route.imagePath, route.workFlowName) }
    )
}

@Composable
fun VideoClipPerformanceDestination(navController: NavHostController, entry: NavBackStackEntry, padding: PaddingValues) {
    val route = entry.toRoute<VideoClipPerformanceRoute>()
    PerformanceScreen(
        paddingValues = padding,
        onNavigateBack = { navController.popBackStack() },
        onNavigateNext = { mood, genre, performance ->
            navController.navigate(
                VideoClipCutMusicRoute(
                    route.imagePath, route.trackPath, route.audioImageUrl, route.audioName,
                    mood.key, genre.name.lowercase(), performance.key(), route.workFlowName
                )
            )
        }
    )
}

@Composable
fun VideoClipCutMusicDestination(
    navController: NavHostController, entry: NavBackStackEntry, padding: PaddingValues,
    isPremiumUser: () -> Boolean, tokenCount: () -> String,
) {
    val route = entry.toRoute<VideoClipCutMusicRoute>()
    val viewModel: VideoGenerationManager = viewModel()
    VideoClipGenerationResults(navController, viewModel)
    CutMusicScreen(
        isPremiumUser = isPremiumUser,
        paddingValues = padding,
        viewModel = viewModel,
        onNavigateBack = { navController.popBackStack() },
        trackPath = route.trackPath,
        imagePath = route.imagePath,
        coverImagePath = route.audioImageUrl,
        audioName = route.audioName,
        mood = route.mood,
        vibe = route.vibe,
        perform = route.perform,
        tokenCount = tokenCount,
        onPlanTokenShow = { navController.navigate(PaywallRoute(tag = VIDEO_CLIP_PAYWALL_TAG)) },
        workFlowName = route.workFlowName
    )
}

/**
 * What a Create tap leads to: the new clip's result screen (the flow's screens leave the back
 * stack), the paywall when credit is short, or a message.
 */
@Composable
private fun VideoClipGenerationResults(navController: NavHostController, viewModel: VideoResultManager) {
    val context = LocalContext.current
    LaunchedEffect(viewModel) {
        // Results are sent from background work; navigation and toasts happen on the main thread.
        viewModel.resultFlow.collect { result -> withContext(Dispatchers.Main) {
            when (result) {
                is StoreResult.SuccessResult -> result.songTaskId?.let { taskId ->
                    navController.navigate(VideoClipResultRoute(taskId)) { popUpTo<VideoClipStylesRoute>() }
                }
                is StoreResult.IsFreeResult, is StoreResult.OutOfCreditResult, is StoreResult.PaymentRequiredResult ->
                    navController.navigate(PaywallRoute(tag = VIDEO_CLIP_PAYWALL_TAG))
                is StoreResult.ErrorResult -> Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                is StoreResult.GeneratingResult -> Unit
                else -> Toast.makeText(context, result.javaClass.simpleName, Toast.LENGTH_SHORT).show()
            }
        } }
    }
}

@Composable
fun VideoClipResultDestination(navController: NavHostController, entry: NavBackStackEntry, padding: PaddingValues) {
    val route = entry.toRoute<VideoClipResultRoute>()
    VideoClipResultScreen(
        paddingValues = padding,
        taskId = route.taskId,
        onBack = { navController.popBackStack() },
        onBackHome = { navController.navigate(CreateRoute()) { popUpTo<CreateRoute>() } },
        // The A/B workflow starts again at the track step; any other goes back to the styles.
        onRegenerate = { navController.navigate(VideoClipAlneNorRoute("gallador_clip_and_10")) },
        onRegenerateFallback = { navController.navigate(VideoClipStylesRoute()) },
        onHowToCreate = { navController.navigate(MediaTutorialRoute("VIDEO_CLIP")) }
    )
}
