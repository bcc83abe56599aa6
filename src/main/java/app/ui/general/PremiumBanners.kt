/*
 * Builds the promotional banners that lead the user to a purchase flow when tapped. BannerItem
 * draws a background image with a scrolling title and a gradient button. Three wrappers each fix
 * its strings, image and brushes, and SettingsPremiumBanner picks one of those wrappers from two
 * flags. ProPremiumBanner is a separate row that pulses in size and shows part of its text
 * highlighted. Every banner forwards taps to the single onPremiumClick callback its caller
 * supplies.
 */
package app.ui.general

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.paywall.PaywallProducts

/**
 * Renders one image banner from the given string, drawable and brush arguments. Both the whole
 * column and its button call onPremiumClick, so a tap almost anywhere on the banner triggers the
 * same action.
 */
@Composable
fun BannerItem(titleRes: Int, buttonRes: Int, drawableRes: Int, buttonBgHorizontalBrush: Brush, buttonBorderBrush: Brush, onPremiumClick: () -> Unit) {
    val buttonShape = RoundedCornerShape(8.dp)
    // The paint modifier draws the image behind the column but does not size it, so the height
    // comes from the title and button. Because clickable follows padding(20.dp), the outer 20 dp
    // margin does not respond to taps.
    Column(
        Modifier
            .fillMaxWidth()
            .paint(
                painter = painterResource(drawableRes),
                contentScale = ContentScale.FillWidth
            )
            .padding(20.dp)
            .clickable {
                onPremiumClick()
            },
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // With maxLines = 1, a long title stays on one line. The marquee with Int.MAX_VALUE
        // iterations then scrolls it without stopping.
        Text(
            modifier = Modifier
                .padding(top = 24.dp)
                .padding(horizontal = 4.dp)
                .fillMaxWidth()
                .basicMarquee(iterations = Int.MAX_VALUE),
            text = stringResource(titleRes),
            color = Color.White,
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
        )
        // The shadow is drawn before the clip and with clip = false, so it is not cut off by the
        // rounded shape. The gradient background and the border are drawn by modifiers. The
        // button's container colour is transparent so that the brush shows through.
        // fillMaxWidth(0.5f) makes the button half the column's width.
        Button(
            onClick = onPremiumClick,
            modifier = Modifier
                .shadow(
                    elevation = 10.dp,
                    shape = buttonShape,
                    clip = false
                )
                .clip(buttonShape)
                .background(
                    brush = buttonBgHorizontalBrush,
                    shape = buttonShape
                )
                .border(
                    width = 2.dp,
                    brush = buttonBorderBrush,
                    shape = buttonShape
                )
                .fillMaxWidth(0.5f)
                .height(34.dp),
            shape = buttonShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = Color.White
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
        ) {
            // weight(1f) gives the label whatever width is left after the arrow icon. The icon
            // therefore stays visible while a long label scrolls.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                text = stringResource(buttonRes),
                color = Color.White,
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold),
            )
            Icon(
                painter = painterResource(R.drawable.premium_banner_arrow),
                contentDescription = null,
            )
        }
    }
}

/**
 * This is the default banner, which uses the hero and chip gradients.
 */
@Composable
fun FreeBannerItem(onPremiumClick: () -> Unit) {
    BannerItem(
        StringIds.feel_the_beat,
        StringIds.get_premium,
        R.drawable.premium_banner,
        AppColors.heroGradient,
        AppColors.chipGradient,
        onPremiumClick
    )
}

/**
 * This token banner uses its own image and the alternate gradients.
 */
@Composable
fun TokenBannerItem(onPremiumClick: () -> Unit) {
    BannerItem(
        StringIds.topup_your_tokens,
        StringIds.add_tokens,
        R.drawable.premium_banner_tokens,
        AppColors.accentGradient,
        AppColors.chipGradientAlt,
        onPremiumClick
    )
}

/**
 * This trial banner shares its image and brushes with the free banner and differs only in its
 * strings.
 */
@Composable
fun TrialBannerItem(onPremiumClick: () -> Unit) {
    BannerItem(
        StringIds.trial_banner_title,
        StringIds.start_free_trial,
        R.drawable.premium_banner,
        AppColors.heroGradient,
        AppColors.chipGradient,
        onPremiumClick
    )
}

@Composable
fun ProPremiumBanner(onPremiumClick: () -> Unit) {
    // Pulsing zoom applied to the whole banner
    val infiniteTransitionBtnAnims =
        rememberInfiniteTransition(label = "ProPremiumBannerZoom")
    // The scale rises linearly from 1.0 to 1.1 over 1000 ms and then reverses, so one full pulse
    // takes 2 seconds.
    val scale by infiniteTransitionBtnAnims.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "Scale"
    )
    val goPremiumText = stringResource(StringIds.go_premium)
    val homePremiumBannerText = stringResource(StringIds.home_premium_banner_text)
    // The highlighted string is rebuilt only when either localized string changes. The go-premium
    // phrase is placed first, separated by a space, and it is the only phrase passed for
    // highlighting.
    val description = remember(goPremiumText, homePremiumBannerText) {
        PaywallProducts.highlightText(
            "$goPremiumText $homePremiumBannerText",
            arrayOf(goPremiumText),
            AppColors.primary,
            FontWeight.Bold
        )
    }
    Row(
        modifier = Modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .background(
                brush = AppColors.heroGradient,
                shape = RoundedCornerShape(12.dp)
            )
            .border(
                width = 1.dp,
                brush = AppColors.primaryGradient,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clickable {
                // Since clickable comes after the inner 12 dp by 4 dp padding, only the area
                // inside that padding reacts to taps.
                onPremiumClick()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_premium_home_banner),
            contentDescription = null,
            tint = AppColors.primary
        )
        // weight(1f) stretches the text between the two icons, and the text wraps to more lines
        // when it is long.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(8.dp),
            text = description,
            color = AppColors.primary,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelLarge
        )
        Icon(
            painter = painterResource(R.drawable.arrow_home_premium_banner),
            contentDescription = null,
            tint = AppColors.primary,
            modifier = Modifier
                .padding(end = 8.dp)
        )
    }
}

@Composable
fun SettingsPremiumBanner(isTrial: Boolean, isToken: Boolean, onPremiumClick: () -> Unit) {
    // The token flag is checked first, so isToken wins even when isTrial is also true. When both
    // flags are false, the free banner is shown.
    if (isToken)
        TokenBannerItem(onPremiumClick)
    else if (isTrial)
        TrialBannerItem(onPremiumClick)
    else
        FreeBannerItem(onPremiumClick)
}
