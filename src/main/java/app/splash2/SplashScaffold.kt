package app.splash2

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.logEvent
import app.analytics.trackActivity
import app.ralvofen.RateTracker
import app.timing.SplashTimer
import app.utils.IntentUtils

/**
 * Splash screen scaffold driven by [SplashViewModel].
 *
 * @param onNavigate Receives the navigation data and returns the destination activity class.
 * @param onProgress Live progress callback (0.0 to 1.0).
 * @param intent Intent to start instead of one built from the class returned by [onNavigate].
 * @param content Content shown inside a full-size box.
 */
@Composable
fun SplashScaffold(
        onLoaded: ((Map<String, Any?>) -> Unit)?,
        onTimeout: (() -> Unit)?,
        onNavigate: (Map<String, Any?>) -> Class<*>?,
        onProgress: ((Float) -> Unit)? = null,
        skipIntro: () -> Boolean = { false },
        onAdClosed: ((Map<String, Any?>) -> Unit)? = null,
        placements: List<String> = emptyList(),
        fallbackPlacements: List<String> = emptyList(),
        intent: Intent? = null,
        content: @Composable BoxScope.() -> Unit
) {
    // Initialize splash view model
    val context = LocalContext.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the splash
    // state survives recomposition instead of restarting.
    val viewModel: SplashViewModel = viewModel()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Collect progress state
    val progressState by viewModel.progressState.collectAsStateWithLifecycle()

    // Back presses are consumed and only logged, so back never leaves the splash screen.
    BackHandler { context.logEvent("intro_back_pressed") }

    // Record the intro view and start the splash flow
    LaunchedEffect(Unit) {
        // trackActivity runs only when the context is an Activity. The intro event and the rest of
        // this block run either way.
        if (context is Activity) {
            trackActivity(context)
        }
        context.logEvent("intro_page_seen")
        SplashTimer.start(0L)
        RateTracker.of(context, 4.0f).track()
        // skipIntro is read once, when the splash flow starts. Later changes to its result are
        // ignored.
        val skip = skipIntro()
        viewModel.startSplash(context, skip, onAdClosed, placements, fallbackPlacements, onLoaded, onTimeout)
    }

    // Listen for lifecycle events to toggle foreground state
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME marks the screen as in the foreground. Both ON_PAUSE and ON_STOP mark it
        // as not.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> viewModel.setForeground(true)
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP ->
                    viewModel.setForeground(false)
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Navigate on each map update
    LaunchedEffect(Unit) {
        // The collection lasts as long as the composable. Every emission calls onNavigate and may
        // start an activity.
        viewModel.mapUpdates.collect { data ->
            // 1. Trigger navigation callback
            val targetActivity = onNavigate(data)

            // 2. Handle navigation
            // Use provided intent or fallback to targetActivity
            val finalIntent = intent
            // A supplied intent wins over the class from onNavigate, although onNavigate is still
            // called. If both are null, nothing happens.
            val targetIntent =
                    finalIntent
                            ?: if (targetActivity != null) {
                                Intent(context, targetActivity)
                            } else {
                                null
                            }

            if (targetIntent != null) {
                // The context must be an Activity here. The cast throws otherwise.
                val activity = context as Activity
                if (IntentUtils.shouldKeepTask(activity.intent)) {
                    // addFlags changes the caller's intent object when one was supplied.
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                } else {
                    targetIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                }

                // Preserve extras from original intent
                activity.intent?.extras?.let { targetIntent.putExtras(it) }

                activity.startActivity(targetIntent)
                // Finishing after the start removes the splash from the back stack.
                activity.finish()
            }
        }
    }

    // Handle progress updates for progressState
    LaunchedEffect(progressState) { onProgress?.invoke(progressState.coerceIn(0, 100) / 100f) }

    // Render scaffold
    Box(modifier = Modifier.fillMaxSize()) { content() }
}
