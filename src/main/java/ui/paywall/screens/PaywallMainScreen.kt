/*
 * Draws a full-screen paywall as three layers in a Box: a background video, a bottom-anchored list
 * (title, perks, plan rows, Continue and links), and a close icon on top. The highlighted and
 * purchasable product is derived on every composition from the products list, the product passed
 * in and showTrialPopup. Selection state therefore lives with the caller and changes only through
 * onProductSelected. Continue, the links and the close icon only call back out. Plan titles come
 * from the PaywallProducts lookup, and prices come from the SelnodexPaywallProduct items.
 */
package ui.paywall.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.paywall.PaywallProducts
import app.paywall.components.PaywallContinueButton
import app.resources.StringIds
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.ui.paywall.CustomPaywallParams

/**
 * The generation paywall: the tag's video over its perks, the weekly plans with their prices,
 * Continue, and the Terms / Privacy / Restore links. Continue hands the shown product to
 * onPurchase. [onDebugPurchase] is the debug build's "Subscribe Debug Mode" shortcut, which
 * reports a purchase without billing; it is not offered here, so it is never called.
 * With [showTrialPopup] the intro-offer product is the one shown first.
 */
@Composable
fun PaywallMainScreen(
    showTrialPopup: Boolean,
    products: List<SelnodexPaywallProduct>?,
    product: SelnodexPaywallProduct?,
    contentPadding: PaddingValues,
    onDismiss: () -> Unit,
    onPurchase: (SelnodexPaywallProduct) -> Unit,
    onProductSelected: (SelnodexPaywallProduct) -> Unit,
    onDebugPurchase: (SelnodexPaywallProduct) -> Unit,
    onRestore: () -> Unit,
    isPurchaseEnabled: Boolean,
    params: CustomPaywallParams,
) {
    // Kept for the link handlers, which read the link strings with context.getString inside click
    // lambdas, where stringResource cannot be called.
    val context = LocalContext.current
    // The router passes the first product until the user picks one; the trial takes its place then.
    val trialProduct = products?.firstOrNull { PaywallProducts.isIntroOfferEligible(it) }
    // Example with products [A, T], T eligible and showTrialPopup true: product A shows T, product
    // T shows T, and with showTrialPopup false, A stays A.
    val shown = if (showTrialPopup && trialProduct != null && product == products?.firstOrNull()) trialProduct else product
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(contentPadding),
    ) {
        // The video fills the whole Box and lies under the list, which is drawn after it. When
        // params has no productVideoRes, the main paywall still is used as the placeholder.
        StudioPaywallMedia(
            heroVideoRes = params.videoRes,
            placeholderRes = params.productVideoRes ?: R.drawable.main_paywall_video_placeholder,
            modifier = Modifier.fillMaxSize(),
        )
        // Alignment.Bottom in spacedBy packs the items at the bottom when they are shorter than
        // the screen, so the video shows through the 72 dp top padding and any free space. When
        // the items are taller, the list scrolls.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = CardDimens.sheetPadding, top = 72.dp, end = CardDimens.sheetPadding, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Bottom),
        ) {
            item(key = "title") {
                Text(
                    text = stringResource(StringIds.paywall_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center,
                )
            }
            // Compose throws on a duplicate lazy-list key, so benefit names must differ from each
            // other, from every vendorProductId, and from the "title", "continue" and "links"
            // keys.
            items(params.benefits, key = { it.name }) { perk ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Image(painterResource(perk.iconRes), contentDescription = null, modifier = Modifier.size(20.dp))
                    Text(stringResource(perk.titleRes), color = Color.White, style = MaterialTheme.typography.bodyMedium)
                }
            }
            // A null products list renders no plan rows.
            items(products.orEmpty(), key = { it.vendorProductId }) { item ->
                val plan = PaywallProducts.allProducts[item.vendorProductId]
                // At most one row is highlighted: the one matching shown, which may be the trial
                // rather than the product the caller passed.
                val selected = item.vendorProductId == shown?.vendorProductId
                // clip comes before background so the dark fill stays inside the rounded corners.
                // clickable comes before padding, so the whole card, padding included, takes the
                // tap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(CardDimens.cardCornerRadius))
                        .background(Color(0xFF161616))
                        .border(CardDimens.dividerThickness, if (selected) Color(0xFF7CE236) else Color.White.copy(alpha = 0.12f), RoundedCornerShape(CardDimens.cardCornerRadius))
                        .clickable { onProductSelected(item) }
                        .padding(CardDimens.cardPadding),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // An id missing from allProducts gives a null plan, and the raw
                    // vendorProductId is shown as the row title.
                    Text(
                        text = plan?.let { stringResource(it.titleRes) } ?: item.vendorProductId,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The badge follows each item's own intro-offer eligibility, independent of
                    // the selected row and of showTrialPopup.
                    if (PaywallProducts.isIntroOfferEligible(item)) {
                        Text(stringResource(StringIds.studio_paywall_trial_badge), color = Color(0xFFFFCD4A), style = MaterialTheme.typography.labelSmall)
                    }
                    // Every row shows its localized price followed by the week-period string.
                    Text(item.price.localizedString + " / " + stringResource(StringIds.studio_paywall_week_period), color = Color.White, style = MaterialTheme.typography.bodySmall)
                }
            }
            item(key = "continue") {
                // The button is disabled while isPurchaseEnabled is false or nothing is shown. The
                // let still guards against null and passes the shown product, possibly the trial,
                // to onPurchase.
                PaywallContinueButton(
                    buttonTextRes = StringIds.continue_btn,
                    enabled = isPurchaseEnabled && shown != null,
                    cornerRadius = 0.dp,
                    playAnimation = true,
                ) { shown?.let(onPurchase) }
            }
            item(key = "links") {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each label is paired with its action. weight(1f) splits the row into three
                    // equal columns, and maxLines = 1 keeps a long translation on one line.
                    listOf(
                        StringIds.terms_of_use to { PaywallProducts.openUrl(context.getString(StringIds.terms_and_conditions_link), context) },
                        StringIds.privacy_policy to { PaywallProducts.openUrl(context.getString(StringIds.privacy_policy_link), context) },
                        StringIds.restore_purchase to onRestore,
                    ).forEach { (label, onClick) ->
                        Text(
                            text = stringResource(label),
                            modifier = Modifier.weight(1f).clickable(onClick = onClick),
                            color = Color.White.copy(alpha = 0.62f),
                            style = MaterialTheme.typography.labelSmall,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
        // Drawn last in the Box, so it sits above the video and list and receives taps there.
        // Clipping to CircleShape before clickable keeps the touch ripple round.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(StringIds.studio_paywall_close_content_description),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = CardDimens.sheetPadding, top = CardDimens.closeButtonTopPadding)
                .size(CardDimens.buttonSize)
                .clip(CircleShape)
                .clickable(onClick = onDismiss),
        )
    }
}
