package app.splash

import android.content.Intent
import androidx.compose.runtime.Composable
import app.functions.ColumnContentLambda
import app.functions.StringCallback

/**
 * Wrapper around [SplashScaffold] that passes null for its first two parameters
 * and forwards the rest unchanged.
 */
@Composable
fun SplashScaffoldPremium(
    onNavigate: StringCallback,
    onNavigateBack: StringCallback? = null,
    canNavigate: () -> Boolean = { false },
    onPurchase: StringCallback? = null,
    ads: List<Any> = emptyList(),
    intent: Intent? = null,
    content: ColumnContentLambda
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
