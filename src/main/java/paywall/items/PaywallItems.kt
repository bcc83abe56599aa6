/*
 * Draws the two selectable paywall cards: a full-width plan row with icon, name, token line and
 * price, and a centred token-pack column with an optional crossed-out price. Both share one
 * rounded shape, dark background and a 1dp border that switches to the highlight colour when
 * marked. The whole card is the click target, and selection state comes entirely from the caller.
 */
package paywall.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * The same shape is passed to clip and to border, so the outline follows the corners the
 * background is cut to.
 */
private val itemShape = RoundedCornerShape(16.dp)
private val selectedBorder = Color(0xFF7CE236)
private val itemBorder = Color.White.copy(alpha = 0.12f)
private val itemBackground = Color(0xFF161616)

/**
 * One subscription plan of the packs page: plan icon and name, its weekly tokens, its price.
 */
@Composable
fun subscriptionColumnProductItem(
    iconRes: Int,
    featureRes: Int,
    priceText: String,
    tokenCount: AnnotatedString,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters here: clip comes before background so the fill is rounded, and
    // clickable comes before padding so taps on the padded edge also count and the ripple stays
    // inside the clipped shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(itemShape)
            .background(itemBackground)
            .border(1.dp, if (selected) selectedBorder else itemBorder, itemShape)
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Plans without an icon (-1) show none
        if (iconRes != -1) Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(28.dp))
        // The weight gives this column all width left after the icon and price, so the price
        // always sits at the end edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(featureRes), color = Color.White, style = MaterialTheme.typography.bodyMedium)
            Text(tokenCount, color = Color.White.copy(alpha = 0.62f), style = MaterialTheme.typography.labelSmall)
        }
        Text(priceText, color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * One token pack of the tokens page: the token count, its price and, in discounted mode, the
 * crossed-out price; [discountVisible] marks the popular pack.
 */
@Composable
fun tokenRowItem(
    modifier: Modifier = Modifier,
    tokenCount: AnnotatedString,
    priceText: String,
    selected: Boolean,
    discountVisible: Boolean,
    onTokenProductSelected: () -> Unit,
    discountPrice: String?,
) {
    // The caller's modifier is applied first, so the size or weight it sets wraps the clipped,
    // bordered card.
    Column(
        modifier = modifier
            .clip(itemShape)
            .background(itemBackground)
            .border(1.dp, if (selected || discountVisible) selectedBorder else itemBorder, itemShape)
            .clickable(onClick = onTokenProductSelected)
            .padding(vertical = 16.dp, horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(tokenCount, color = Color.White, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        // A null discountPrice drops the crossed-out line, which makes this card shorter than
        // discounted ones.
        if (discountPrice != null) {
            Text(
                discountPrice,
                color = Color.White.copy(alpha = 0.48f),
                style = MaterialTheme.typography.labelSmall.copy(textDecoration = TextDecoration.LineThrough),
            )
        }
        Text(priceText, color = Color.White, style = MaterialTheme.typography.bodySmall)
    }
}
