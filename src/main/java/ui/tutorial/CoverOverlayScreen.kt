/*
 * Renders three tutorial overlays that sit over a phone image inside a ConstraintLayout, each
 * pinned to that image's top, start and end. CoverOverlayScreens picks one overlay by OverlayItem
 * and passes the caller's progress value to it unchanged. Each overlay turns that progress into a
 * clamped 0..1 fade phase. The fade phase drives alpha and an eased scale or slide through
 * tutorialEasing. Two of the overlays also add a sine pulse based on the raw progress.
 */
package ui.tutorial

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import ralnerix.components.CreateYourOwnVoiceScreen
import ralnerix.components.CtaButton
import app.resources.StringIds
import com.zenmevia.aimusic.R
import kotlin.math.sin

/**
 * Animates in two phases from one progress value. The image fades in first, and then the button
 * fades in and pulses.
 */
@Composable
fun ConstraintLayoutScope.CoverOverlay3Screen(
    phoneImageRef: ConstrainedLayoutReference,
    scrollProgress: Float,
) {
    // Maps progress 0..0.40 onto 0..1, so progress 0.2 gives 0.5. Anything past 0.40 clamps to 1.
    val fadeInProgress = run {
        val fadeInStartAt = 0f
        val fadeInEndAt = 0.40f
        (scrollProgress - fadeInStartAt) / (fadeInEndAt - fadeInStartAt)
    }.coerceIn(0f, 1f)

    // Starts where the fade ends: (p - 0.40) / 0.60, so p = 0.70 gives 0.5. Below 0.40 it clamps
    // to 0, which keeps the button invisible while the image fades.
    val scaleIntro = run {
        val start = 0.40f
        val targetProgress = 1f - start
        (scrollProgress - start) / targetProgress
    }.coerceIn(0f, 1f)

    // The reference is created in this scope, so each overlay gets its own constraint reference
    // alongside phoneImageRef.
    val overlayRef = createRef()
    val baseMoveModifier = Modifier
        .constrainAs(overlayRef) {
            top.linkTo(phoneImageRef.top)
            start.linkTo(phoneImageRef.start)
            end.linkTo(phoneImageRef.end)
        }
        .fillMaxWidth()

    Box(
        modifier = baseMoveModifier
            .graphicsLayer {
                alpha = fadeInProgress
                // Only scaleX changes, from 0.95 at fade 0 to 1.0 at fade 1. The height stays
                // unscaled.
                val introScale = 0.95f + 0.05f * tutorialEasing.transform(fadeInProgress)
                scaleX = introScale
            }
            .paint(
                painter = painterResource(R.drawable.cover_tutorial_voice_image),
                contentScale = ContentScale.Fit,
            )
    ) {
        // Gentle pulse once the second phase of the progress has started
        val s = 1f + sin(scrollProgress * 10.0).toFloat() * 0.03f * scaleIntro
        // The pulse amplitude is 0.03 times scaleIntro, so it is zero at p = 0.40 and reaches its
        // full ±3% at p = 1. At that point s = 1 + sin(10) × 0.03 ≈ 0.984.
        val tapModifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(horizontal = 20.dp)
            .padding(bottom = 70.dp)
            .graphicsLayer {
                alpha = scaleIntro
                scaleX = s
                scaleY = s
            }

        Box(modifier = tapModifier) {
            CtaButton(
                modifier = Modifier.fillMaxWidth(),
                iconRes = null,
                text = StringIds.generate_cover,
                textStyle = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                onClick = { }
            )
        }
    }
}

/**
 * Any item other than COVER_1 or COVER_2 falls through to the third overlay.
 */
@Composable
fun ConstraintLayoutScope.CoverOverlayScreens(
    subMenuWithPage: OverlayItem,
    phoneImageRef: ConstrainedLayoutReference,
    animationProgress: Float
) {
    when (subMenuWithPage) {
        OverlayItem.COVER_1 -> CoverOverlay1Screen(phoneImageRef, animationProgress)
        OverlayItem.COVER_2 -> CoverOverlay2Screen(phoneImageRef, animationProgress)
        else -> CoverOverlay3Screen(phoneImageRef, animationProgress)
    }
}

@Composable
fun ConstraintLayoutScope.CoverOverlay1Screen(
    phoneImageRef: ConstrainedLayoutReference,
    scrollProgress: Float,
) {
    // Uses the same 0..0.40 window as the third overlay, so the dialog is fully visible once
    // progress reaches 0.40.
    val fadeInProgress = run {
        val fadeInStartAt = 0f
        val fadeInEndAt = 0.40f
        (scrollProgress - fadeInStartAt) / (fadeInEndAt - fadeInStartAt)
    }.coerceIn(0f, 1f)

    // The fixed 300dp height and 40dp side insets bound the box. The FillBounds paint below
    // stretches the image to exactly that box.
    val dialogRef = createRef()
    val dialogModifier = Modifier
        .constrainAs(dialogRef) {
            top.linkTo(phoneImageRef.top)
            start.linkTo(phoneImageRef.start)
            end.linkTo(phoneImageRef.end)
        }
        .fillMaxWidth()
        .padding(
            start = 40.dp,
            end = 40.dp,
        )
        .height(300.dp)

    Box(
        modifier = dialogModifier
            .graphicsLayer {
                // Alpha and the offset share fadeInProgress, so the dialog becomes fully opaque at
                // the same moment it settles. It starts 10dp below its final position.
                alpha = fadeInProgress
                // Slides up into place while fading in
                translationY = (1f - tutorialEasing.transform(fadeInProgress)) * 10.dp.toPx()
            }
            .paint(
                painter = painterResource(R.drawable.cover_tutorial_record_song),
                contentScale = ContentScale.FillBounds,
            )
            .padding(bottom = 24.dp)
    ) {
        // The bottom padding comes after paint, so the image fills the whole box while this
        // content sits 24dp above its bottom edge.
        CreateYourOwnVoiceScreen(
            onUploadAudioClick = {},
            onRecordVoiceClick = {},
            onDismiss = {}
        )
    }
}

@Composable
fun ConstraintLayoutScope.CoverOverlay2Screen(
    phoneImageRef: ConstrainedLayoutReference,
    scrollProgress: Float,
) {
    // Uses a longer 0..0.50 window than the other overlays, so p = 0.25 gives 0.5.
    val fadeInProgress = run {
        val fadeInStartAt = 0f
        val fadeInEndAt = 0.50f
        (scrollProgress - fadeInStartAt) / (fadeInEndAt - fadeInStartAt)
    }.coerceIn(0f, 1f)

    val dialogRef = createRef()
    val dialogModifier = Modifier
        .constrainAs(dialogRef) {
            // Places the dialog 60dp below the top of the phone image rather than flush with it.
            top.linkTo(phoneImageRef.top, margin = 60.dp)
            start.linkTo(phoneImageRef.start)
            end.linkTo(phoneImageRef.end)
        }
        .padding(horizontal = 40.dp)
        .fillMaxWidth()

    // The background comes after paint, so a half-transparent black rounded rectangle is drawn
    // over the painted image. The 16dp padding then insets the column inside it.
    Box(
        modifier = dialogModifier
            .graphicsLayer {
                alpha = fadeInProgress

                // Eased, subtle zoom-in
                val zoom = 0.98f + 0.02f * tutorialEasing.transform(fadeInProgress)
                // Scales width only, from 98% to 100%.
                scaleX = zoom
            }
            .paint(
                painter = painterResource(R.drawable.bg_tutorial_cover_record),
                contentScale = ContentScale.FillBounds,
            )
            .background(
                Color.Black.copy(alpha = 0.5f),
                RoundedCornerShape(26.dp)
            )
            .padding(16.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This alpha multiplies with the box's alpha, so the text's effective opacity is
            // fadeInProgress squared: 0.5 gives 0.25. The marquee scrolls the single line when it
            // overflows.
            Text(
                text = stringResource(StringIds.tap_to_pause_recording),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .basicMarquee(iterations = Int.MAX_VALUE)
                    .alpha(fadeInProgress),
                color = Color.White,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
            // Shares the squared fade. It has maxLines = 1 and no marquee, so longer text is cut
            // off rather than scrolled.
            Text(
                text = stringResource(StringIds.better_results_recording),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .alpha(fadeInProgress),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Pulses only on the positive half of the sine wave
            val pulseScale = 1f + 0.05f * sin(scrollProgress * 12.0).coerceAtLeast(0.0).toFloat()
            // The sine is clamped at zero, so the scale only ranges from 1 to 1.05 and rests at 1
            // during negative half-cycles. For example, p = 0.1 gives 1 + 0.05 × sin(1.2) ≈ 1.047.
            // The pulse does not depend on the fade, so it runs from the start.
            Box(
                modifier = Modifier.graphicsLayer {
                    scaleX = pulseScale
                    scaleY = pulseScale
                }
            ) {
                CtaButton(
                    modifier = Modifier.fillMaxWidth(),
                    iconRes = R.drawable.ic_record_voice,
                    text = StringIds.hum_start_recording,
                    textStyle = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    onClick = { }
                )
            }
        }
    }
}
