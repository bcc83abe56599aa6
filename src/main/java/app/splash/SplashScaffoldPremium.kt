package app.splash

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope

/**
 * Wrapper around [SplashScaffold] that passes null for its first two parameters
 * and forwards the rest unchanged.
 */
@Composable
fun SplashScaffoldPremium(
    onNavigate: (Map<String, Boolean>) -> Class<*>?,
    onNavigateBack: ((Float) -> Unit)? = null,
    canNavigate: () -> Boolean = { false },
    onPurchase: ((onInitialized: () -> Unit) -> Unit)? = null,
    ads: List<String> = emptyList(),
    intent: Intent? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // Arguments are positional, so they must follow SplashScaffold's parameter order; onNavigate
    // and onNavigateBack share a type and would still compile if swapped.
    SplashScaffold(
        null,
        null,
        onNavigate,
        onNavigateBack,
        canNavigate,
        onPurchase,
        ads,
        intent,
        content
    )
}
