/*
 * Holds composable lambdas as fields of one object, so each is created once and can be passed
 * around as slot content. The public fields are a title item for a lazy list and debug content for
 * a row, and the private ones are preview content for the main paywall, a toggle and a perk row.
 */
package ui.paywall.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.resources.DrawableRes
import app.resources.RawResources
import app.resources.StringIds
import com.zenmevia.aimusic.ui.paywall.CustomPaywallParams
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.stringResource

internal object PaywallMainComposables {

    // Preview content: main paywall with no perks and no-op callbacks
    private val previewMainPaywallLambda: (@Composable () -> Unit) = {
        PaywallMainScreen(
            false,
            emptyList(),
            null,
            PaddingValues(0.dp),
            {},
            {},
            {},
            {},
            {},
            true,
            CustomPaywallParams(
                videoRes = RawResources.main_paywall_video,
                products = PaywallPerk.toolProducts,
                mainPlaceholderRes = DrawableRes.main_paywall_video_placeholder
            ),
        )
    }

    /**
     * The RowScope receiver lets this be passed to any slot that takes row content; the label is a
     * fixed literal, not a string resource.
     */
    val debugButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "Subscribe Debug Mode"
        )
    }

    /**
     * The LazyItemScope receiver matches LazyColumn item content, so this can be passed straight
     * to item; it fills the width and centers the title.
     */
    val paywallTitleLambda: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringIds.paywall_title),
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium,
            textAlign = TextAlign.Center
        )
    }

    private val previewToggleLambda: (@Composable () -> Unit) = {
        SwitchBox(true) {}
    }

    private val unlimitedStylesLambda: (@Composable () -> Unit) = {
        PaywallPerkItem(PaywallPerk.UnlimitedMusicStyles)
    }

}
