/*
 * Keeps prebuilt composable lambdas for the studio paywall as fields of a singleton object, so
 * each lambda is created once and the same instance is reused wherever it is referenced. The
 * public one renders the auto-renewal note as a lazy list item. The private ones draw the pro icon
 * and the studio screen, with or without a preset tool.
 */
package ui.paywall.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.zenmevia.aimusic.aistudio.SeparationTool
import app.resources.DrawableRes
import app.resources.StringIds
import ui.paywall.screens.PaywallTool

internal object PaywallStudioSingletons {
    /**
     * The LazyItemScope receiver lets this be passed directly as a lazy list item's content; the
     * text is white at 48% opacity.
     */
    val autoRenewableItemLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.auto_renewable),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.48f),
            textAlign = TextAlign.Center
        )
    }

    private val proIconItemLambda: @Composable () -> Unit = {
        PaywallIcon(DrawableRes.studio_paywall_pro_icon, true)
    }

    private val studioPlaceholderLambda: @Composable () -> Unit = {
        PaywallStudioScreen()
    }

    /**
     * Opens the studio screen preset to stem separation, while the placeholder above relies on the
     * screen's default arguments.
     */
    private val paywallStudioItemLambda: @Composable () -> Unit = {
        PaywallStudioScreen(tool = PaywallTool.SeparationTool(tool = SeparationTool.STEM_SEPARATION))
    }
}
