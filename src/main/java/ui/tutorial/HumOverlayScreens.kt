/*
 * Draws animated tutorial overlays for a humming feature on top of a phone image inside a
 * ConstraintLayout, all driven by one progress float. HumOverlayScreens picks one of three pages,
 * and each page splits progress into staggered windows clamped to 0..1 that feed alpha,
 * translation and scale in graphicsLayer blocks. Page 2 builds its stack from
 * UploadingRecordOverlay and PlayerOverlay and passes them constraint references, so the pieces
 * chain vertically. No state is kept: every frame is recomputed from progress, so the caller
 * animates the overlays by changing that value.
 */
package ui.tutorial

import ralnerix.components.CtaButton
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.resources.StringIds
import com.zenmevia.aimusic.R
import app.ui.theme.AppColors.amber
import app.ui.theme.AppColors.primary
import app.ui.theme.AppColors.progressTrack
import app.util.NumberFormatter
import kotlin.math.sin

/**
 * First page: a card over the bottom of the phone with two hint lines, a bubble, and a recording
 * chip that pulses and counts up a timer.
 */
@Composable
fun ConstraintLayoutScope.HumOverlayPage1Screen(
    phoneImageRef: ConstrainedLayoutReference,
    progress: Float
) {
    // The three windows overlap: the card runs over 0..0.4, the bubble over 0.2..0.6 and the timer
    // over 0.5..1. At progress 0.3, imageProgress is 0.75, textProgress is 0.25 and timerProgress
    // is 0.
    val imageProgress = ((progress - 0.0f) / 0.4f).coerceIn(0f, 1f)
    val textProgress = ((progress - 0.2f) / 0.4f).coerceIn(0f, 1f)
    val timerProgress = ((progress - 0.5f) / 0.5f).coerceIn(0f, 1f)

    val overlayCard = createRef()

    Box(
        Modifier
            .constrainAs(overlayCard) {
                // Anchors the card 40dp above the phone image's bottom and centres it horizontally
                // on the image.
                bottom.linkTo(phoneImageRef.bottom, 40.dp)
                start.linkTo(phoneImageRef.start)
                end.linkTo(phoneImageRef.end)
            }
            .graphicsLayer {
                alpha = imageProgress
                // As eased imageProgress goes from 0 to 1, the card rises from 10dp below its
                // resting place and grows from 98% to 100% scale.
                translationY =
                    (1f - emphasizedEasingCurve().transform(imageProgress)) * (10.dp.toPx())
                val scale = 0.98f + (emphasizedEasingCurve().transform(imageProgress)) * 0.02f
                scaleX = scale
                scaleY = scale
            }
    ) {
        // The order of modifiers matters here: the 30dp horizontal padding lies outside the
        // painted background, while the top and bottom padding lie inside it.
        Column(
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .paint(painterResource(R.drawable.bg_hum_bottom), contentScale = ContentScale.FillBounds)
                .padding(top = 16.dp, bottom = 8.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The bubble fades in on its own window and scales from 90% to 100%.
            Box(
                Modifier
                    .graphicsLayer {
                        alpha = textProgress
                        val scale = 0.9f + (emphasizedEasingCurve().transform(textProgress)) * 0.1f
                        scaleX = scale
                        scaleY = scale
                    }
                    .paint(painterResource(R.drawable.bg_please_louder), contentScale = ContentScale.FillBounds)
            ) {
                Text(
                    text = stringResource(StringIds.please_louder),
                    Modifier
                        .padding(horizontal = 8.dp)
                        .padding(bottom = 10.dp)
                        .align(Alignment.Center),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold)
                )
            }

            // Both hint lines fade with imageProgress rather than textProgress, so they appear
            // together with the card.
            Text(
                text = stringResource(StringIds.tap_to_pause_recording),
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .graphicsLayer { alpha = imageProgress },
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold)
            )
            Text(
                text = stringResource(StringIds.better_results_recording),
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .graphicsLayer { alpha = imageProgress },
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold)
            )

            // The recording chip pulses once the timer part of the animation has started
            val pauseScale = if (timerProgress > 0f) {
                // sin gives a value from -1 to 1, so at full timerProgress the chip swings between
                // 0.9 and 1.1 scale. At progress 1, sin(10) is about -0.544, which gives a scale
                // of about 0.946.
                sin(progress * 10.0).toFloat() * 0.1f * timerProgress + 1f
            } else {
                1f
            }
            // The timer covers 30 seconds over the full progress. Progress 0.1 truncates to 3 and
            // shows "00:03", and progress 0.5 shows "00:15".
            val time = "00:${(progress * 30).toInt().toString().padStart(2, '0')}"

            // graphicsLayer comes before background, so the amber pill and its contents scale as
            // one unit.
            Row(
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .graphicsLayer {
                        scaleX = pauseScale
                        scaleY = pauseScale
                    }
                    .background(amber, RoundedCornerShape(28.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(R.drawable.ic_pause), null,
                    Modifier
                        .padding(vertical = 4.dp)
                        .padding(end = 4.dp)
                        .size(24.dp)
                        .background(Color.White, CircleShape),
                    colorFilter = ColorFilter.tint(amber)
                )
                Text(
                    time,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

/**
 * Second page: an upload row at the top, then a play hint, arrows and a player card stacked upward
 * from the phone image's bottom.
 */
@Composable
fun ConstraintLayoutScope.HumOverlayPage2Screen(
    phoneImageRef: ConstrainedLayoutReference,
    progress: Float
) {
    val recordOverlay = createRef()
    val hitActionRef = createRef()
    val songImage = createRef()
    val player = createRef()

    // The windows are 0..0.4 for the upload row, 0.3..0.7 for the hint and arrows, and 0.6..1 for
    // the player card.
    val imageProgress = ((progress - 0.0f) / 0.4f).coerceIn(0f, 1f)
    val textProgress = ((progress - 0.3f) / 0.4f).coerceIn(0f, 1f)
    val statsProgress = ((progress - 0.6f) / 0.4f).coerceIn(0f, 1f)

    // hitActionRef goes in as playOverlay, so the upload row's bottom is tied to the play hint's
    // top. The chain runs from the player, up through the arrows and the play hint, to the upload
    // row.
    UploadingRecordOverlay(
        hitActionRef,
        phoneImageRef,
        recordOverlay,
        imageProgress
    )

    Image(
        painterResource(R.drawable.hum_play_overlay), null,
        Modifier
            .constrainAs(hitActionRef) {
                bottom.linkTo(songImage.top)
                start.linkTo(recordOverlay.start)
                end.linkTo(recordOverlay.end)
            }
            .fillMaxWidth()
            .graphicsLayer {
                alpha = textProgress
                // Scales from 95% to 100% along the eased textProgress. The width is fixed by
                // fillMaxWidth and the horizontal constraints of recordOverlay.
                scaleX = 0.95f + (emphasizedEasingCurve().transform(textProgress)) * 0.05f
                scaleY = 0.95f + (emphasizedEasingCurve().transform(textProgress)) * 0.05f
            },
        contentScale = ContentScale.FillWidth
    )

    // Sits directly above the player card, aligned to its end edge. It only fades and does not
    // scale.
    Image(
        painterResource(R.drawable.hum_overlay_arrows),
        null,
        Modifier
            .constrainAs(songImage) {
                bottom.linkTo(player.top)
                end.linkTo(player.end)
            }
            .alpha(textProgress)
    )

    // statsProgress becomes PlayerOverlay's own 0..1 timeline, so all of its internal motion
    // happens in the last 40% of this page.
    PlayerOverlay(
        phoneImageRef,
        player,
        statsProgress
    )
}

/**
 * Third page: a title image that slides in, then a call-to-action button that pops in with an
 * overshoot and then keeps breathing.
 */
@Composable
fun ConstraintLayoutScope.HumOverlayPage3Screen(
    phoneImageRef: ConstrainedLayoutReference,
    progress: Float
) {
    // The title runs over 0..0.4 and the button over 0.4..1.
    val imageProgress = ((progress - 0f) / 0.4f).coerceIn(0f, 1f)
    val progressColorStart = ((progress - 0.4f) / 0.6f).coerceIn(0f, 1f)

    val title = createRef()
    val gradientHum = createRef()

    Image(
        painterResource(R.drawable.img_hum_top),
        null,
        Modifier
            .constrainAs(title) {
                // Keeps the title 140dp above the top of the button box, so the title moves with
                // the button.
                bottom.linkTo(gradientHum.top, 140.dp)
                start.linkTo(phoneImageRef.start)
                end.linkTo(phoneImageRef.end)
            }
            .graphicsLayer {
                alpha = imageProgress
                // Rises from 30dp below its resting place as the eased imageProgress completes.
                translationY =
                    (1f - emphasizedEasingCurve().transform(imageProgress)) * (30.dp.toPx())
            },
        contentScale = ContentScale.FillHeight
    )

    // Overshoots to 1.05 before settling at 1
    val gradientHumProgress = when {
        // At progressColorStart 0.35 the scale is lerp(0.9, 1.05, 0.5) = 0.975. At 0.85 it is
        // lerp(1.05, 1, 0.5) = 1.025, and at 1 it reaches exactly 1.
        progressColorStart <= 0f -> 0.9f
        progressColorStart < 0.7f -> lerp(0.9f, 1.05f, progressColorStart / 0.7f)
        else -> lerp(1.05f, 1f, (progressColorStart - 0.7f) / 0.3f)
    }

    Box(
        Modifier
            .constrainAs(gradientHum) {
                bottom.linkTo(phoneImageRef.bottom, 80.dp)
                start.linkTo(phoneImageRef.start)
                end.linkTo(phoneImageRef.end)
            }
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .graphicsLayer {
                alpha = progressColorStart
                scaleX = gradientHumProgress
                scaleY = gradientHumProgress
            }
    ) {
        // A second, gentler pulse of ±3% multiplies the outer scale. Its amplitude grows with
        // progressColorStart, so it is zero before progress 0.4.
        val progressColor = sin(progress * 10.0).toFloat() * 0.03f * progressColorStart + 1f
        Box(modifier = Modifier.graphicsLayer {
            scaleX = progressColor
            scaleY = progressColor
        }) {
            // onClick is an empty lambda, so tapping the button inside the overlay does nothing.
            CtaButton(
                Modifier.fillMaxWidth(),
                null,
                StringIds.create_song_button,
                onClick = {}
            )
        }
    }
}

/**
 * Routes to a page by overlay item and passes the same phone reference and progress to every page.
 */
@Composable
fun ConstraintLayoutScope.HumOverlayScreens(
    subMenuWithPage: OverlayItem,
    phoneImageRef: ConstrainedLayoutReference,
    progress: Float
) {
    // HUM_1 and HUM_2 get their own pages. Every other OverlayItem value falls through to page 3.
    when (subMenuWithPage) {
        OverlayItem.HUM_1 -> {
            HumOverlayPage1Screen(phoneImageRef, progress)
        }
        OverlayItem.HUM_2 -> {
            HumOverlayPage2Screen(phoneImageRef, progress)
        }
        else -> {
            HumOverlayPage3Screen(phoneImageRef, progress)
        }
    }
}

/**
 * Player card: an icon, a scrolling title with a slider that fills with progress, and a play
 * button that pulses.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ConstraintLayoutScope.PlayerOverlay(
    phoneImageRef: ConstrainedLayoutReference,
    playerOverlay: ConstrainedLayoutReference,
    progress: Float
) {
    Row(
        Modifier
            .padding(horizontal = 20.dp)
            .constrainAs(playerOverlay) {
                // Anchors the card 120dp above the phone image's bottom, which is the base of page
                // 2's vertical chain.
                bottom.linkTo(phoneImageRef.bottom, 120.dp)
                start.linkTo(phoneImageRef.start)
                end.linkTo(phoneImageRef.end)
            }
            .fillMaxWidth()
            .graphicsLayer {
                alpha = progress
                // The whole card, background included, fades in and rises from 20dp below, because
                // graphicsLayer comes before background.
                translationY =
                    (1f - emphasizedEasingCurve().transform(progress)) * (20.dp.toPx())
            }
            .background(
                MaterialTheme.colorScheme.secondaryContainer,
                RoundedCornerShape(24.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(R.drawable.ic_hum_overlay_player),
            null
        )

        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // With Int.MAX_VALUE iterations, the single-line title keeps scrolling whenever it is
            // wider than its slot.
            Text(
                stringResource(StringIds.when_see_your_smile),
                Modifier
                    .padding(start = 8.dp)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                color = Color.White,
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )

            // The slider only ever fills to 60 out of 100. For example, progress 0.5 gives 30 and
            // progress 1 gives 60.
            val progressPlayer = (0.6f * progress).coerceIn(0f, 1f) * 100f

            // The slider only displays a value: onValueChange ignores drags, thumb = {} draws no
            // thumb, and the value comes from progress alone.
            Slider(
                value = progressPlayer,
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                thumb = {},
                track = { sliderState -> SliderDefaults.Track(sliderState = sliderState) },
                valueRange = 0f..100f
            )
        }

        // Negative halves of the sine are clamped to 0, so the button only grows and stays between
        // 1 and 1.08. sin(8·progress) is negative for progress from about 0.39 to 0.79, so the
        // button rests at 1 there. At progress 0.2 it is near 1.08.
        val playerScale = sin(progress * 8.0).coerceAtLeast(0.0).toFloat() * 0.08f + 1f
        // The scale modifier is applied before background, so the circle and the icon scale
        // together.
        Box(
            Modifier
                .size(36.dp)
                .scale(playerScale)
                .background(MaterialTheme.colorScheme.primary, CircleShape)
        ) {
            Image(
                painterResource(R.drawable.ic_play),
                null,
                Modifier.align(Alignment.Center),
                colorFilter = ColorFilter.tint(primary)
            )
        }
    }
}

/**
 * Upload row: a waves icon, an uploading label with a percentage, a thin progress bar, and a close
 * icon, all driven directly by progress.
 */
@Composable
fun ConstraintLayoutScope.UploadingRecordOverlay(
    playOverlay: ConstrainedLayoutReference,
    phoneImageRef: ConstrainedLayoutReference,
    recordOverlay: ConstrainedLayoutReference,
    progress: Float
) {
    Row(
        Modifier
            .padding(horizontal = 20.dp)
            .constrainAs(recordOverlay) {
                // The top is 30dp below the phone image's top and the bottom is tied to
                // playOverlay's top, which places the row in the gap between them.
                top.linkTo(phoneImageRef.top, 30.dp)
                bottom.linkTo(playOverlay.top)
                start.linkTo(phoneImageRef.start)
                end.linkTo(phoneImageRef.end)
            }
            .fillMaxWidth()
            .graphicsLayer {
                alpha = progress
                // Unlike the other pieces, this row only scales horizontally, from 98% to 100%,
                // and the change is linear rather than eased.
                scaleX = 0.98f + progress * 0.02f
            }
            .background(
                MaterialTheme.colorScheme.surfaceContainer,
                RoundedCornerShape(32.dp)
            )
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(R.drawable.ic_sound_waves),
            null,
            Modifier
                .padding(start = 12.dp)
                .size(32.dp)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f), CircleShape)
                .padding(6.dp)
        )

        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(StringIds.uploading_your_record),
                    Modifier.weight(1f),
                    color = Color.White,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.labelLarge
                )

                // toInt truncates, so progress 0.999 shows 99 and only exactly 1 shows 100. The
                // integer is then formatted by NumberFormatter.formatNumber.
                Text(
                    "${with(NumberFormatter) { (100 * progress).toInt().formatNumber() }}%",
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
                )
            }

            // The bar reads the same progress as the percentage text, so the two always agree.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .height(3.dp),
                color = Color.White,
                trackColor = progressTrack
            )
        }

        // The close icon has no click modifier and is only drawn.
        Image(
            painterResource(R.drawable.ic_close),
            null,
            Modifier
                .padding(end = 12.dp)
                .size(18.dp)
        )
    }
}
