/*
 * Shows a looping generating animation with a title, plus an optional subtitle and back-home
 * button, and navigates back once a refund result arrives. Each time the lifecycle starts, a
 * player is created from a raw resource and stored in shared state. PlayerReleaser, returned from
 * the start effect, releases and clears that player on stop or disposal. The player box renders
 * only while that state holds a player. A LaunchedEffect keyed on result calls onBack for any
 * non-null result that is not Idle.
 */
package app.ui.general

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.media3.common.Player
import app.resources.StringIds
import com.zenmevia.aimusic.R
import app.music.TokenRefundResult
import app.util.createRawPlayer

@Composable
fun GeneratingScreen(
    modifier: Modifier,
    result: TokenRefundResult?,
    showSubtitle: Boolean,
    onBack: () -> Unit
) {
    // Kept in state so the column recomposes when the player appears or is cleared; it is null
    // before the first start and after each stop.
    val player = remember { mutableStateOf<Player?>(null) }
    val context = LocalContext.current

    // Keyed on Unit, so it reruns only on lifecycle start and stop, not on recomposition; every
    // start builds a fresh player because the previous one was released at stop.
    LifecycleStartEffect(Unit) {
        val created = createRawPlayer(context, R.raw.generating)
        // Loops the single clip endlessly while the screen is visible.
        created.repeatMode = Player.REPEAT_MODE_ONE
        player.value = created
        // Returning the releaser ties release to the stop event or to leaving composition, so
        // sending the app to the background frees the player.
        PlayerReleaser(this, player)
    }

    // Leave the screen once any result other than Idle arrives
    LaunchedEffect(result) {
        // Null and Idle both mean still waiting; a change from Idle to any other subtype fires
        // onBack once, since the effect reruns only when result changes.
        if (result != null && result !is TokenRefundResult.Idle) {
            onBack()
        }
    }

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Nothing is drawn here while the state is null, so the title moves up until the
            // player exists.
            player.value?.let { MediaPlayerBox(it, Modifier.size(390.dp)) }

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(StringIds.generating_title),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            )

            if (showSubtitle) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(StringIds.generating_subtitle),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                )
            }
        }

        // The back button uses the same showSubtitle flag, so it appears only alongside the
        // subtitle, pinned to the bottom edge over the centred column.
        if (showSubtitle) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                CreateSongButton(
                    textRes = StringIds.back_home,
                    enabled = true,
                    tapped = false,
                    onClick = onBack
                )
            }
        }
    }
}
