/*
 * Hosts a full-screen splash composable. On first composition it logs the page view, starts a
 * preload and an interstitial load, then asks SplashViewModel to run the subscription flow. The
 * view model drives the rest: its progress percentage is forwarded to onProgress. Each
 * access-level map it emits is turned by onNavigate into the next Activity, which is started
 * before this one finishes. A lifecycle observer turns the view model's ads flag on at resume and
 * off at pause or stop, and it is removed when the effect is disposed.
 */
package app.splash

import ads.AdLoader
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import deeplink.DeepLink
import navigation.shouldKeepTask
import preload.PreloadHelper
import util.fixOrientationSdk28
import util.logger

@Composable
fun SplashScaffold(
    onAdsResult: ((DeepLink?) -> Unit)?,
    onDone: (() -> Unit)?,
    onNavigate: (Map<String, Boolean>) -> Class<*>?,
    onProgress: ((Float) -> Unit)? = null,
    isPremium: () -> Boolean = { false },
    onSubscriptionResult: ((onInitialized: () -> Unit) -> Unit)? = null,
    placements: List<String> = emptyList(),
    intent: Intent? = null,
    content: @Composable BoxScope.() -> Unit
) {
    val context = LocalContext.current
    // The view model is scoped to the nearest ViewModelStoreOwner, so the same instance survives
    // recomposition.
    val viewModel: SplashViewModel = viewModel()
    val lifecycleOwner = LocalLifecycleOwner.current
    val progressValue by viewModel.progress.collectAsStateWithLifecycle()

    // Back presses on the splash screen are consumed and only logged
    BackHandler {
        onBackPressed(context)
    }

    // Keyed on Unit, this setup runs once when the composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        if (context is Activity) {
            context.fixOrientationSdk28()
        }

        context.logger("intro_page_seen")

        PreloadHelper.startPreload(0L)

        AdLoader.loadInterstitial(context, timeoutSeconds = 4f).start()

        // Premium status is read once here, so a later change does not restart the flow.
        val isPremium = isPremium()
        viewModel.startSubscriptionFlow(
            context,
            isPremium,
            onSubscriptionResult,
            placements,
            onAdsResult,
            onDone
        )
    }

    // Keyed on the owner, the observer is removed from the old owner and added to the new one when
    // the owner changes.
    DisposableEffect(lifecycleOwner) {
        observeLifecycle(
            lifecycleOwner,
            viewModel,
            this
        )
    }

    LaunchedEffect(Unit) {
        // If onNavigate returns null and no intent was supplied, this emission does nothing.
        viewModel.accessLevels.collect { result ->
            val nextClass = onNavigate(result)
            // A supplied intent always takes precedence over the class chosen by onNavigate.
            val nextIntent = intent ?: nextClass?.let { Intent(context, it) }

            nextIntent?.let {
                // The context must be an Activity here, or this cast throws.
                val activity = context as Activity

                // When the task is kept, only the activities above the target are cleared;
                // otherwise the task is cleared and the target starts in a new task.
                if (shouldKeepTask(activity.intent)) {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                } else {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // Extras from the launching intent are copied onto the next screen's intent.
                activity.intent?.extras?.let(it::putExtras)

                activity.startActivity(it)
                // Finishing the Activity removes the splash from the back stack.
                activity.finish()
            }
        }
    }

    // For example, 45 is reported as 0.45, and 130 is first clamped to 100 and reported as 1.0.
    LaunchedEffect(progressValue) {
        // Progress arrives as a percentage and is reported as a fraction
        onProgress?.invoke(progressValue.coerceIn(0, 100) / 100f)
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        content(this)
    }
}

private fun onBackPressed(context: Context) {
    context.logger("intro_back_pressed")
}

private fun observeLifecycle(
    lifecycleOwner: LifecycleOwner,
    viewModel: SplashViewModel,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val observer = LifecycleEventObserver { source, event ->
        onLifecycleEvent(viewModel, source, event)
    }
    lifecycleOwner.lifecycle.addObserver(observer)

    // The observer is returned inside the disposable so that dispose removes this exact instance.
    return LifecycleObserverDisposable(lifecycleOwner, observer)
}

private fun onLifecycleEvent(
    viewModel: SplashViewModel,
    lifecycleOwner: LifecycleOwner,
    event: Lifecycle.Event
) {
    // All other lifecycle events leave the ads flag unchanged.
    when (event) {
        Lifecycle.Event.ON_RESUME -> viewModel.setAdsEnabled(true)
        Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> viewModel.setAdsEnabled(false)
        else -> Unit
    }
}
