/*
 * Shows a modal dialog telling the user that a generation job failed. The headline is chosen from
 * the StoreResult's media type, and a shared explanation sits below a refund-token image. The
 * message id is computed once per result, then laid out in a bordered, rounded surface with a
 * centered column and a close icon in the top-end corner. Back presses, outside taps, the OK
 * button and the close icon all call the same onDismiss. The dialog never hides itself, so the
 * caller must stop composing it, for example by clearing the state that holds the result.
 */
package app.ui.general

import ralnerix.components.CtaButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.music.repository.StoreResult
import com.zenmevia.aimusic.R
import app.resources.StringIds
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType

/**
 * The opt-in is needed because BasicAlertDialog is marked experimental in Material3. Only
 * result.type is read, and onDismiss is wired to three places below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TokenRefundDialog(result: StoreResult, onDismiss: () -> Unit) {
    // Keyed on result, so the message id is looked up again only when a different result is
    // passed. The when has no else branch, so a new MediaType constant stops compiling until it
    // is mapped here.
    val generationErrorTextResId: Int = remember(result) {
        when (result.type) {
            // Six kinds, from describe prompts to hum input, share the generic song-failure
            // headline.
            MediaType.CREATE_DESCRIBE,
            MediaType.CREATE_LYRICS,
            MediaType.CREATE_IMAGE,
            MediaType.AI_COVER,
            MediaType.HUM,
            MediaType.MUSIC -> StringIds.song_generation_failed
            MediaType.VIDEO_CLIP -> StringIds.video_generation_failed
            MediaType.CHANGE_GENRE -> StringIds.change_genre_failed
            MediaType.LYRICS_GENERATION -> StringIds.change_genre_failed
            // The editing tools each get their own headline; for example, a SPLIT_STEM result
            // shows split_item_failed.
            MediaType.VOCAL_REMOVER -> StringIds.separate_vocal_failed
            MediaType.SPLIT_STEM -> StringIds.split_item_failed
            MediaType.INSTRUMENT_EXTRACTOR -> StringIds.instrument_extractor_failed
            MediaType.TRIM_SONG -> StringIds.trim_song_failed
            MediaType.ADJUST_SPEED -> StringIds.adjust_speed_failed
            MediaType.CONVERT_FORMAT -> StringIds.convert_format_failed
        }
    }
    // fillMaxWidth(0.95f) only takes effect because usePlatformDefaultWidth is false, which lets
    // the dialog window span the screen. On a 400 dp wide screen, for example, the dialog is 380
    // dp wide.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxWidth(0.95f),
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The border and the surface use the same 16 dp rounded shape, so the 1 dp outline follows
        // the rounded corners.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant,
                    RoundedCornerShape(16.dp)
                ),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            // The Column fills the width, so TopEnd only visibly places the close Image, which
            // lands in the top-end corner over the content.
            Box(modifier = Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.TopEnd) {
                // The Column's 8 dp padding and the Box's 8 dp padding add up, putting content 16
                // dp in from the surface edge. Children are spaced 8 dp apart.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This artwork has no content description; the headline text below carries the
                    // message.
                    Image(
                        modifier = Modifier.padding(horizontal = 24.dp),
                        painter = painterResource(R.drawable.img_refund_token),
                        contentDescription = null,
                    )
                    // This resolves the id chosen above, so the headline changes with the media
                    // type while the body text below is the same for every result.
                    Text(
                        text = stringResource(generationErrorTextResId),
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 4.dp)
                    )
                    Text(
                        text = stringResource(StringIds.generation_failure_desc),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 12.dp).padding(bottom = 12.dp)
                    )
                    // Tapping OK calls onDismiss, the same callback used by the close icon and by
                    // outside taps.
                    CtaButton(modifier = Modifier.padding(horizontal = 12.dp)
                        .height(56.dp),
                        iconRes = null,
                        onClick = onDismiss,
                        text = StringIds.ok)
                }
                // Because it is drawn after the Column, it sits on top within the Box. Padding
                // comes before clickable, so the 8 dp margin lies outside the tap area.
                Image(
                    modifier = Modifier.padding(8.dp).clickable{ onDismiss() },
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                )
            }
        }
    }
}
