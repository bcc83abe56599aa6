/*
 * Shows a full-screen discount intro in which a video plays at the top, followed by a welcome
 * title, a discount line between two gift icons, an offer sentence, a progress bar and a redirect
 * notice. The discount string is read once and then used in two ways: it fills the offer sentence
 * and it is also the part of that sentence that gets highlighted. Leaving the screen is left
 * entirely to the caller's onDismiss, which only the video player's callback triggers.
 */
package paywall

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import app.gallador.main.DrawableIds
import app.gallador.main.RawRes
import app.gallador.main.StringIds
import app.theme.AppColors
import app.ui.general.RawVideoPlayer
import paywall2.PaywallProducts
import progress.LinearProgress

@Composable
fun DiscountAnimationScreen(onDismiss: () -> Unit) {
    // This is read once so that the same string is placed into the offer sentence and also named
    // as its highlight, which keeps the two matching.
    val discountValue = stringResource(StringIds.fifty_percent_gift)


    // The discount value is passed both as a format argument and as the highlight, so the part of
    // the sentence drawn in accentRed is exactly the inserted discount text.
    val highlightedText = PaywallProducts.buildHighlightedText(
        text = stringResource(StringIds.get_credits_at, discountValue),
        highlights = arrayOf(discountValue),
        color = AppColors.accentRed
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.a()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // fillMaxWidth fixes the width first, so the 0.65 fraction only shrinks the height, to 65%
        // of the column's height. The trailing lambda is the player's callback, and it is the only
        // path to onDismiss.
        RawVideoPlayer(modifier = Modifier.fillMaxWidth().fillMaxSize(0.65f), resId = RawRes.discount_fire, 0) {
            onDismiss()
        }


        Text(
            text = stringResource(StringIds.welcome_gift),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            color = AppColors.accentRed,
            style = MaterialTheme.typography.titleLarge.copy(
                fontWeight = FontWeight.Bold
            ),
            textAlign = TextAlign.Center,
        )

        // The discount text sits centered in this row between two copies of the same gift icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, bottom = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(DrawableIds.ic_discount_gift),
                contentDescription = null
            )
            Text(
                text = stringResource(StringIds.fifty_percent_gift),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = AppColors.accentRed,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.Center
            )

            Image(
                painterResource(DrawableIds.ic_discount_gift),
                contentDescription = null
            )
        }

        Text(
            text = highlightedText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            color = Color.i(),
            style = MaterialTheme.typography.i().copy(
                fontWeight = FontWeight.e()
            ),
            textAlign = TextAlign.Center

        )
        // Column measures its children in order, so this 0.55 fraction takes 55% of the height
        // that the video and texts above have left over, not 55% of the screen.
        LinearProgress(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(0.55f),
            RawRes.paywall_progress
        )

        // The bottom padding of 32 dp keeps the notice clear of the screen's lower edge.
        Text(
            text = stringResource(StringIds.redirecting_few_seconds),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, bottom = 32.dp, end = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.l(),
            textAlign = TextAlign.Center
        )
    }

}
