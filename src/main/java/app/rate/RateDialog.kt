/*
 * Shows a modal rating prompt where the user picks one to five stars, then either hands off to the
 * onPlayStore callback or switches to a follow-up message that closes itself. RateDialog holds two
 * pieces of remembered state: the chosen rating and a follow-up flag. RatingStarsInteractive only
 * draws stars and reports taps through a callback, so the rating lives solely in RateDialog.
 * Setting the follow-up flag drives every animation in the dialog and starts a timer that ends in
 * onDismiss.
 */
package app.rate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import app.resources.StringIds
import com.zenmevia.aimusic.R

import kotlinx.coroutines.delay

@Composable
fun RateDialog(onDismiss: () -> Unit, onPlayStore: () -> Unit) {

    // Starts at 5, so pressing submit without touching the stars counts as a high rating and takes
    // the onPlayStore branch.
    val ratingState = remember { mutableIntStateOf(5) }
    // Nothing here sets it back to false. Once true, it hides the close button, stars and submit
    // button, reveals the two message texts, and arms the auto-close timer.
    val showFollowUp: MutableState<Boolean> = remember { mutableStateOf(false) }

    // Keyed on the flag value, so the effect restarts whenever the flag flips. While false it does
    // nothing; when it turns true it waits 2000 ms and then calls onDismiss. If the dialog leaves
    // composition first, the coroutine is cancelled and this path never calls onDismiss.
    LaunchedEffect(showFollowUp.value) {
        if (showFollowUp.value) {
            delay(2000) // 2 saniye bekle
            onDismiss() // Modal'ı kapat
        }
    }

    // Back presses and taps outside the dialog go straight to onDismiss, including during the 2000
    // ms follow-up wait, so the user can cut the follow-up short.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(modifier = Modifier) {

                // Close Button
                AnimatedVisibility(
                    visible = !showFollowUp.value,
                    modifier = Modifier.align(Alignment.TopStart),
                    enter = fadeIn(tween(durationMillis = 400)),
                    exit = slideOutVertically(
                        animationSpec = tween(durationMillis = 400),
                        targetOffsetY = { -it }
                    ) + fadeOut(tween(durationMillis = 400))
                ) {
                    // A size of 44 dp with 10 dp of inner padding leaves a 24 dp area for the
                    // icon. When the follow-up starts, the button slides up and fades out over 400
                    // ms.
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .size(44.dp)
                            .padding(10.dp)
                    ) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                        .align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {

                    // Image
                    Image(
                        painter = painterResource(R.drawable.banner_rate),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.7337662f),
                        contentScale = ContentScale.Crop
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // Message Text
                    Crossfade(
                        targetState = showFollowUp.value,
                        animationSpec = tween(durationMillis = 400)
                    ) { followUp ->
                        if (followUp) {
                            // The Crossfade renders nothing while the flag is false, so the title
                            // fades in only after a low-rated submit.
                            Text(
                                stringResource(StringIds.rate_dialog_title),
                                style = MaterialTheme.typography.titleLarge
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    Crossfade(
                        targetState = showFollowUp.value,
                        animationSpec = tween(durationMillis = 400)
                    ) { followUp ->
                        if (followUp) {
                            // Same pattern as the title: the body text exists only in the
                            // follow-up state.
                            Text(
                                stringResource(R.string.rate_dialog_content),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }

                    // This spacer and the one below stay in place while the stars and button
                    // collapse, so the follow-up layout keeps 24 dp plus 24 dp of blank space
                    // under the message.
                    Spacer(modifier = Modifier.height(24.dp))

                    // Rating Stars
                    AnimatedVisibility(
                        visible = !showFollowUp.value,
                        enter = fadeIn(tween(durationMillis = 400)),
                        exit = slideOutVertically(
                            animationSpec = tween(durationMillis = 400),
                            targetOffsetY = { -it }
                        ) + fadeOut(tween(durationMillis = 400))
                    ) {
                        // Reads ratingState on each recomposition and writes the tapped star
                        // number back into it, so the row redraws from the new value.
                        RatingStarsInteractive(
                            rating = ratingState.intValue,
                            onRatingChange = { ratingState.intValue = it },
                            starCount = 5
                        )
                    }

                    Spacer(modifier = Modifier.height(24.dp))

                    // Submit Button
                    AnimatedVisibility(
                        visible = !showFollowUp.value,
                        enter = fadeIn(tween(durationMillis = 400)),
                        exit = slideOutVertically(
                            animationSpec = tween(durationMillis = 400),
                            targetOffsetY = { -it }
                        ) + fadeOut(tween(durationMillis = 400))
                    ) {
                        // Ratings 4 and 5 call onPlayStore, while ratings 1 to 3 switch to the
                        // follow-up state. For example, tapping the third star and submitting sets
                        // the flag, but submitting the default 5 calls onPlayStore.
                        Button(
                            onClick = {
                                if (ratingState.intValue > 3) {
                                    // This branch changes neither state value, so the stars and
                                    // button stay visible unless the caller closes the dialog.
                                    onPlayStore.invoke()
                                } else {
                                    // One state change that triggers the hide animations, the
                                    // message crossfades and the LaunchedEffect timer.
                                    showFollowUp.value = true // Mesajı göster
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp),
                            shape = RoundedCornerShape(32.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                contentColor = MaterialTheme.colorScheme.onPrimary
                            )
                        ) {
                            Text(stringResource(R.string.rate_dialog_submit))
                        }
                    }
                }
            }
        }
    }

}

/**
 * Draws starCount star images in a row and reports the 1-based index of a tapped star through
 * onRatingChange. It keeps no state of its own, so the display changes only when the caller passes
 * a new rating.
 */
@Composable
fun RatingStarsInteractive(
    rating: Int,
    onRatingChange: (Int) -> Unit,
    starCount: Int = 5,
    starSize: Dp = 30.dp,
    spacing: Dp = 12.dp
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
    ) {
        // Indices start at 1, so a rating of 0 shows every star passive and tapping can never
        // select 0. A starCount of 0 or less draws nothing.
        for (i in 1..starCount) {
            // A star is active when its index is at most the rating. With rating 3 and five stars,
            // stars 1 to 3 are active and 4 and 5 are passive; a rating above starCount shows
            // every star active.
            val iconResource = if (i <= rating) R.drawable.rate_star_active else R.drawable.rate_star_passive
            // Tapping the star that already matches the rating just reports the same value again,
            // so a rating cannot be cleared by tapping.
            Image(
                painter = painterResource(iconResource),
                contentDescription = "Rating $i",
                modifier = Modifier
                    .size(starSize)
                    .clickable { onRatingChange(i) }
            )
        }
    }
}
