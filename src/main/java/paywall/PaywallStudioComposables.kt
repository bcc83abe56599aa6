/*
 * Holds paywall composables as lambdas stored in an object, so each lambda instance is created
 * once and shared wherever it is referenced. The two public ones are LazyItemScope extensions,
 * placed as items inside a lazy list; the private ones take no receiver and render a product icon
 * or the paywall screen.
 */
package paywall

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import res.R
import studio.SeparationTool

object PaywallStudioComposables {
    /**
     * Centered, full-width label with 16dp vertical padding, tinted with the pill border color.
     */
    val PaywallStudioUnlockAllLabel: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.unlock_all_features),
            style = MaterialTheme.typography.bodyLarge,
            color = getPillBorderColor(),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        )
    }

    /**
     * White at 0.48 alpha renders this notice dimmer than full-white text.
     */
    val PaywallStudioAutoRenewableText: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.auto_renewable),
            style = MaterialTheme.typography.labelLarge,
            color = Color.White.copy(alpha = 0.48f),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    private val PlosiveReductionButtonProIcon: @Composable () -> Unit = {
        productIcon(R.drawable.studio_paywall_pro_icon, true)
    }

    /**
     * Opens the paywall with its default arguments, unlike the stem-separation row below.
     */
    private val PlosiveReductionButton: @Composable () -> Unit = {
        PaywallScreen()
    }

    // Opens the studio paywall with stem separation preselected.
    private val StemConditionToolRow: @Composable () -> Unit = {
        PaywallScreen(StudioPaywallType.Tool(SeparationTool.STEM_SEPARATION))
    }
}
