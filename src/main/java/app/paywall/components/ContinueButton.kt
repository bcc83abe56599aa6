/*
 * Provides paywall call-to-action buttons built with Compose. PaywallContinueButton turns its
 * label argument into a string and draws a rounded box whose color and clickability follow
 * enabled. When playAnimation and enabled are both true, a looping Lottie shimmer is drawn over
 * the label. The label goes through AdaptiveSingleLineText, which keeps the font size in
 * remembered state and lowers it on each layout pass that overflows, keeping the text hidden until
 * it fits or reaches the minimum size. StartYourPlanButton is a simpler fixed-style button whose
 * width parameter sets its opacity and, by default, whether it accepts clicks.
 */
package app.paywall.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.resources.StringIds
import com.zenmevia.aimusic.R

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

import ui.paywall.screens.ButtonTokens

/** Shrinks the font size until the whole text fits on one line; keeps the original size when it already fits. */
@Composable
private fun AdaptiveSingleLineText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    minFontSize: TextUnit = 8.sp,
) {
    val originalFontSize = style.fontSize
    val unspecified = TextUnit.Unspecified
    // A style with no font size starts from the theme's titleMedium size, so the shrink loop
    // always has a concrete number to subtract from.
    val startFontSize = if (originalFontSize != unspecified) {
        originalFontSize
    } else {
        MaterialTheme.typography.titleMedium.fontSize
    }
    val targetLineHeight = if (style.lineHeight != unspecified) {
        style.lineHeight
    } else {
        unspecified
    }

    // Both states are keyed on text and style, so a new label or style restarts at full size and
    // hidden, and is measured again from scratch.
    var fontSize      by remember(text, style) { mutableStateOf(startFontSize) }
    var readyToDraw   by remember(text, style) { mutableStateOf(false) }

    var lineHeight = unspecified
    // The line height shrinks in proportion to the font. For example, a 16 sp start with a 24 sp
    // line height, shrunk to 12 sp, gives a scale of 0.75 and an 18 sp line height. If either
    // value is Unspecified, the line height stays Unspecified.
    if (targetLineHeight != unspecified && startFontSize != unspecified) {
        val scale = fontSize.value / startFontSize.value
        val scaleFactor = scale.coerceAtLeast(0.01f)
        val baseLineHeightValue = targetLineHeight.value
        val scaledLineHeightValue = baseLineHeightValue * scaleFactor
        lineHeight = scaledLineHeightValue.sp
    }

    val singleLineStyle = style.copy(
        fontSize  = fontSize,
        lineHeight = lineHeight
    )

    Text(
        text      = text,
        modifier  = modifier
            // Skip drawing until the text fits on one line
            .drawWithContent {
                if (readyToDraw) drawContent()
            },
        color     = color,
        overflow  = TextOverflow.Clip,
        softWrap  = false,
        maxLines  = 1,
        onTextLayout = { result: TextLayoutResult ->
            if (result.hasVisualOverflow) {
                val current = fontSize
                val minPx = minFontSize
                // Each layout that reports an overflow shrinks the font by 1 sp and hides the text. The
                // state change triggers another layout, so going from 16 sp to 12 sp takes four
                // extra passes.
                if (current > minPx) {
                    val decreasedValue = (fontSize.value - 1f)
                    val newFont = decreasedValue.sp
                    // The shrunk size is clamped to the minimum. For example, 8.5 sp with an 8 sp
                    // minimum becomes 7.5 sp and is raised back to 8 sp, so the next overflowing
                    // pass takes the else branch and shows the text.
                    val otherBranch = if (newFont >= minFontSize) {
                        newFont
                    } else {
                        minFontSize
                    }
                    fontSize = otherBranch
                    readyToDraw = false
                } else {
                    // At the minimum size the text is shown even if it still overflows, cut off by
                    // the Clip overflow.
                    readyToDraw = true
                }
            } else {
                // The first pass that fits makes the text visible at the current size.
                readyToDraw = true
            }
        },
        style     = singleLineStyle
    )
}

@Composable
fun PaywallContinueButton(
    modifier: Modifier = Modifier,
    buttonTextRes: Any,
    enabled : Boolean,
    textStyle: TextStyle = MaterialTheme.typography.titleMedium,
    cornerRadius: Dp = 20.dp,
    playAnimation: Boolean = false,
    onClick : () -> Unit
) {

    // The composition stays null while the raw resource loads, and the shimmer draws nothing until
    // it is ready.
    val shimmerComposition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.shimmer_effect_transparent)
    )
    // Progress advances only while playAnimation is true and loops without end.
    val animateShimmerState = animateLottieCompositionAsState(
        composition = shimmerComposition,
        isPlaying = playAnimation,
        iterations = LottieConstants.IterateForever
    )

    // An Int is read as a string resource id. Any other value is shown through toString, so a
    // String passes through unchanged.
    val labelRaw: String = when (buttonTextRes) {
        is Int -> stringResource(buttonTextRes)
        else   -> buttonTextRes.toString()
    }

    val buttonShape = RoundedCornerShape(32.dp)
    // The outer padding insets the visible button. Clipping before clickable keeps the press
    // ripple inside the rounded shape. The inner vertical padding sets the height around the
    // label.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = cornerRadius)
            .clip(buttonShape)
            .background(
                color = if (enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
                shape = buttonShape
            )
            .clickable(
                enabled = enabled,
                onClick = { onClick() }
            )
            .padding(vertical = 16.dp)
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AdaptiveSingleLineText(
                text = labelRaw,
                style = textStyle,
                color = MaterialTheme.colorScheme.background
            )
        }
        // The shimmer is declared after the Row, so it draws on top of the label, 25 dp tall and
        // centered.
        if (playAnimation && enabled) {
            LottieAnimation(
                composition = shimmerComposition,
                progress = { animateShimmerState.value },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(25.dp)
                    .align(Alignment.Center),
                contentScale = ContentScale.FillHeight
            )
        }

    }
}

/**
 * StartYourPlanButton is a fixed-height button whose label uses titleSmall without any shrinking.
 */
@Composable
fun StartYourPlanButton(
    width : Float = 1f,
    height : Dp = ButtonTokens.strokeWidth,
    enabled: Boolean = width == 1f,
    textRes: Int = StringIds.start_your_plan_now,
    onClick: () -> Unit,
    topOffset : Dp = ButtonTokens.verticalSpacing
) {
    val buttonShape = RoundedCornerShape(32.dp)
    // The width value is used as alpha. For example, width 0.5f draws the button at half opacity,
    // and the default enabled turns false because 0.5f is not 1f.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = topOffset,
                end = topOffset,
                bottom = topOffset
            )
            .height(height)
            .graphicsLayer(alpha = width)
            .background(
                color = MaterialTheme.colorScheme.primary,
                shape = buttonShape
            )
            .clickable(
                enabled = enabled,
                onClick = onClick
            )
    ) {
        // The label is centered with horizontal padding and has no single-line limit, so a long
        // string may wrap.
        Text(
            text = stringResource(textRes),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = ButtonTokens.verticalSpacing),
            color = MaterialTheme.colorScheme.background,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}
