/*
 * Holds a singleton composable lambda that renders the token-ready description as a full-width,
 * centered lazy list item, using the description font size from PaywallTextSizes and the theme's
 * onSurface color, plus a private lambda showing the token purchase screen.
 */
package ui.paywall.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources.StringIds

internal object PurchaseWithTrialSingletons {
    val tokenReadyItemLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.token_ready_desc),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = PaywallTextSizes.description),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center
        )
    }
    /**
     * The purchase callback is a no-op, so a purchase from this instance has no effect.
     */
    private val emptyPlaceholderLambda: @Composable () -> Unit = {
        PurchaseWithTrialTokenScreen(onPurchase = {})
    }
}
