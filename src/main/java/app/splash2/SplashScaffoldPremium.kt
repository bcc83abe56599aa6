/*
 * Delegates to SplashScaffold with onLoaded and onTimeout fixed to null and every other argument
 * passed through, so callers get the same splash start, foreground tracking and navigation without
 * those two callbacks.
 */
package app.splash2

import android.content.Intent
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * [SplashScaffold] without the onLoaded and onTimeout callbacks.
 */
@Composable
fun SplashScaffoldPremium(
        onNavigate: (Map<String, Any?>) -> Class<*>?,
        onProgress: ((Float) -> Unit)? = null,
        skipIntro: () -> Boolean = { false },
        onAdClosed: ((Map<String, Any?>) -> Unit)? = null,
        placements: List<String> = emptyList(),
        fallbackPlacements: List<String> = emptyList(),
        intent: Intent? = null,
        content: @Composable BoxScope.() -> Unit
) {
    // startSplash is handed null for onLoaded and onTimeout, but navigation still runs on each
    // mapUpdates emission, starting intent when given, otherwise the class onNavigate returns.
    SplashScaffold(
            onLoaded = null,
            onTimeout = null,
            onNavigate = onNavigate,
            onProgress = onProgress,
            skipIntro = skipIntro,
            onAdClosed = onAdClosed,
            placements = placements,
            fallbackPlacements = fallbackPlacements,
            intent = intent,
            content = content
    )
}
