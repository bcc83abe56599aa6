/*
 * Shows a full-screen black gift screen: a fire video across the top, a bold welcome heading, the
 * discount percent between two gift icons, a sentence with that percent highlighted, a progress
 * animation and a redirect note. The sentence is built on each composition from two string
 * resources and colored through PaywallProducts.highlightText before layout. The screen has no
 * buttons; the only exit it wires up is onDismiss, handed to the video player's end callback.
 */
package ui.paywall.screens

import ralnerix.components.LottieAnimationScreen
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.paywall.PaywallProducts
import app.ui.general.RawVideoPlayer
import app.ui.theme.AppColors

@Composable
fun DiscountAnimationScreen(
    onDismiss: () -> Unit
) {
    // The same percent string is passed into text and used as the highlight key, so the
    // highlighted part always matches the substring inside the sentence.
    val percentFiftyDiscount = stringResource(StringIds.fifty_percent_gift)
    // The percent string is a format argument of get_credits_at, so a translation can place it
    // anywhere in the sentence and the highlight still finds it.
    val fullText = stringResource(StringIds.get_credits_at, percentFiftyDiscount)
    val styledText = PaywallProducts.highlightText(
        text = fullText,
        place = arrayOf(percentFiftyDiscount),
        color = AppColors.cream
    )
    // Children are measured in order from the top, so each later fractional height is taken from
    // the height the earlier children left free.
    Column(
        modifier = Modifier.fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // fillMaxWidth fixes the width first, so fillMaxSize(0.65f) only changes the height: in an
        // 800dp tall column the video gets about 520dp. REPEAT_MODE_OFF plays the clip once, so
        // its end can fire onEnded.
        RawVideoPlayer(
            modifier = Modifier.fillMaxWidth().fillMaxSize(0.65f),
            rawRes = R.raw.discount_fire,
            repeatMode = androidx.media3.common.Player.REPEAT_MODE_OFF,
            onEnded = onDismiss
        )
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            text = stringResource(StringIds.welcome_gift),
            color = AppColors.cream,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Null content descriptions keep the two flanking gift icons out of accessibility
            // services.
            Image(painterResource(R.drawable.ic_discount_gift), null)
            Text(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = stringResource(StringIds.fifty_percent_gift),
                color = AppColors.cream,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
                textAlign = TextAlign.Center,
            )
            Image(painterResource(R.drawable.ic_discount_gift), null)
        }
        Text(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            text = styledText,
            color = Color.White,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
            textAlign = TextAlign.Center,
        )
        // The 0.55 fraction applies to the height still free after the video and the three texts
        // above, not to the full screen.
        LottieAnimationScreen(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(0.55f),
            lottieFile = R.raw.paywall_progress
        )
        Text(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 12.dp)
                .padding(bottom = 32.dp),
            text = stringResource(StringIds.redirecting_few_seconds),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
    }
}
