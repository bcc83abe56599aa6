/*
 * Shows the bottom-sheet dialogs of a voice-creation flow: picking how to create a voice,
 * recording or uploading audio, naming a finished recording, recording tips and a first-cover
 * notice. Each dialog wraps a ModalBottomSheet that skips the half-open state and calls
 * BottomSheetSetup before its content. User choices leave only through the callbacks passed in,
 * and each dialog holds no state beyond its sheet state and, in RecordingCompletedDialog, the
 * editable name. RecordVoiceDialog reads live timing from an AudioRecorder state flow and sends
 * either a recording or an uploaded file's cached path to onResult. An upload is accepted only
 * when it lasts at least 5 seconds.
 */
package ralnerix.components

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.ui.general.CommonImageTitleHeader
import app.ui.general.LabeledTextField
import app.ui.theme.AppColors
import app.util.copyUriToCacheFile
import app.utils.PermissionUtils
import audio.AudioRecorder
import sheet.BottomSheetSetup
import java.io.File
import java.util.concurrent.TimeUnit

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateOwnAIVoiceDialog(
    onDismiss: () -> Unit,
    onRecordVoiceClick: () -> Unit,
    onUploadAudioClick: () -> Unit
) {
    // Setting dragHandle to null removes the default handle, so the close image drawn at the
    // top-end corner and onDismissRequest (swipe down or tap outside) are the only ways out.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = null
    ) {
        BottomSheetSetup()
        // The drawable is painted across the whole box, and the 24dp bottom padding sits inside
        // the painted area. Paint's default sizing to the painter's intrinsic size can make the
        // box taller than its content, and the column below is then pinned to its bottom.
        Box(Modifier.fillMaxWidth().paint(painterResource(R.drawable.bg_own_ai_voice_dialog)).padding(bottom = 24.dp)) {
            CreateYourOwnVoiceScreen(
                onRecordVoiceClick = onRecordVoiceClick,
                onDismiss = onDismiss,
                onUploadAudioClick = onUploadAudioClick
            )
            // The close image is declared after the screen, so it is drawn above it. Because
            // clickable comes after padding, only the image itself reacts to taps, not its 24dp
            // margins.
            Image(painterResource(R.drawable.ic_photo_source_remove), null, Modifier.align(Alignment.TopEnd).padding(top = 24.dp, end = 24.dp).clickable { onDismiss() })
        }
    }
}

/**
 * The BoxScope receiver supplies Modifier.align, so this can only be called inside a Box.
 */
@Composable
fun BoxScope.CreateYourOwnVoiceScreen(
    onRecordVoiceClick: () -> Unit,
    onDismiss: () -> Unit,
    onUploadAudioClick: () -> Unit
) {
    Column(
        Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = stringResource(StringIds.create_your_own_voice),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
        )

        Text(
            text = stringResource(StringIds.create_your_own_voice_desc),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        // The action callback runs before onDismiss, so the caller acts first and then closes the
        // sheet. The upload button below keeps the same order.
        CtaButton(
            iconRes = R.drawable.ic_record_voice,
            text = StringIds.record_voice,
            containerColor = MaterialTheme.colorScheme.primary,
            onClick = {
                onRecordVoiceClick()
                onDismiss()
            }
        )

        CtaButton(
            iconRes = R.drawable.ic_upload_reverse,
            text = StringIds.upload_audio_title,
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            contentColor = MaterialTheme.colorScheme.primary,
            onClick = {
                onUploadAudioClick()
                onDismiss()
            }
        )
    }
}

/**
 * A full-width rounded button with an optional icon and a one-line label. The caller's modifier is
 * applied first and the 12dp side padding after it, so padding the caller passes, such as the 8dp
 * vertical padding in FirstCoverDialog, ends up outside the button's own padding. text is a string
 * resource id, not literal text.
 */
@Composable
fun CtaButton(
    modifier: Modifier = Modifier,
    iconRes: Int?,
    text: Int,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
    ) {
        // When iconRes is null no icon is added, and the label takes the whole button width.
        iconRes?.let {
            Image(painter = painterResource(iconRes), null, Modifier.padding(horizontal = 12.dp))
        }

        // Inside the button's row the label fills whatever width the icon leaves. maxLines = 1
        // cuts longer labels to a single line.
        Text(text = stringResource(text),
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            color = contentColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style =   textStyle )
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FirstCoverDialog(onDismiss: () -> Unit) {
    // The same onDismiss serves both the Got it button and swipe or outside-tap dismissal, so the
    // caller cannot tell them apart.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        BottomSheetSetup()
        Column(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image( painter = painterResource(R.drawable.ic_first_cover),null,
                Modifier.background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f), RoundedCornerShape(12.dp)).padding(8.dp))
            Text(
                stringResource(StringIds.first_cover_desc),
                Modifier.fillMaxWidth(),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Row(
                Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)).padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(painter = painterResource(R.drawable.ic_info_outline), null, Modifier.size(24.dp), tint = AppColors.primary)
                // weight(1f) gives the warning text all of the row's width after the 24dp icon, so
                // its centred alignment is measured across that remaining space.
                Text(
                    stringResource(StringIds.first_cover_warning),
                    Modifier.weight(1f),
                    color = AppColors.primary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            CtaButton(modifier = Modifier.padding(vertical = 8.dp), iconRes = null, text = StringIds.got_it, onClick = onDismiss)
        }
    }
}

/**
 * maxDurationMillis (7 seconds by default) and recordingType are only forwarded to
 * recordingScreen. onResult receives a file path and defaults to a no-op.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordVoiceDialog(
    recorderManager: AudioRecorder,
    recordingType: RecordingMode,
    maxDurationMillis: Long = TimeUnit.SECONDS.toMillis(7),
    onDismiss: () -> Unit,
    onResult: (String) -> Unit = { }
) {

    val context = LocalContext.current
    // collectAsState recomposes this dialog on every recorder state emission, and durationMillis
    // drives the timer text.
    val recorderState by recorderManager.state.collectAsState()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // OpenDocument hands back null when the picker is cancelled, and in that case nothing happens.
    val pickAudioLauncher = rememberLauncherForActivityResult( contract = ActivityResultContracts.OpenDocument() ) { uri: Uri? -> uri?.let {
        try {
            // takePersistableUriPermission throws SecurityException when the provider grants no
            // persistable access. The empty catch lets the copy go ahead using the temporary read
            // grant.
            context.contentResolver.takePersistableUriPermission( uri, Intent.FLAG_GRANT_READ_URI_PERMISSION )

        } catch (_: Exception) { }

        // The content is copied into a cache file so that MediaMetadataRetriever and onResult can
        // work with a plain path. A null copy ends the handling silently, without a toast.
        val file = it.copyUriToCacheFile(context)

        file?.let { safeFile ->
            val retriever = MediaMetadataRetriever()
            // durationMs stays 0 if the source cannot be read or has no duration tag, so such
            // files always fall into the too-short branch.
            var durationMs = 0L
            try {

                retriever.setDataSource(safeFile.absolutePath)
                val durationStr = retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION )
                // The tag is a millisecond string. For example, "4800" gives 4800, which is below
                // 5000 and shows the toast, while "5000" is accepted.
                durationMs = durationStr?.toLongOrNull() ?: 0L
            } catch (_: Exception) {

            } finally {
                // The retriever is released in finally so native resources are freed on both
                // success and failure.
                retriever.release()
            }

            // Uploaded audio must be at least 5 seconds long
            if (durationMs >= TimeUnit.SECONDS.toMillis(5)){
                // The path passed on is the cached copy, not the original URI. onResult runs
                // before onDismiss.
                onResult(safeFile.absolutePath)
                onDismiss()
            } else {
                // On rejection the sheet stays open so another file can be picked, and the cache
                // copy is not deleted here.
                Toast.makeText(context, context.getString(StringIds.record_5_min), Toast.LENGTH_LONG).show()
            }
        }
    } }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background
    ) {
        BottomSheetSetup()
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CommonImageTitleHeader(iconRes = R.drawable.ic_microphone, titleRes = StringIds.recording_voice)
            Text(
                text = formatDuration(recorderState.durationMillis),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )

            LottieAnimationScreen(Modifier.fillMaxWidth(), R.raw.recordvoice)

            // The recordingScreen result is wrapped so that the caller's onResult runs before the
            // sheet is dismissed, matching the upload path.
            recordingScreen(
                modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
                recorderManager = recorderManager,
                state = recorderState,
                recordingType = recordingType,
                maxDurationMillis = maxDurationMillis,
                onResult = {
                    onResult(it)
                    onDismiss()
                },
                onPickAudio = {
                    PermissionUtils.requestMediaPermissions(context, { pickAudioLauncher.launch(arrayOf("audio/*")) }, "audio")
                },
            )
        }
    }
}

/**
 * Recording completed / save voice dialog (bottom sheet).
 * @param file The recorded audio file; its name without extension is the initial voice name.
 * @param onSave Called with the chosen voice name when user taps Save.
 * @param onSkip Called when user taps Skip or dismisses the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordingCompletedDialog(
    file: File,
    onSave: (String) -> Unit = { },
    onSkip: () -> Unit = { }
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // remember has no key, so if a different file is passed while the dialog stays composed, the
    // field keeps the first file's name and any edits.
    val name = remember { mutableStateOf(file.nameWithoutExtension) }
    ModalBottomSheet(
        onDismissRequest = onSkip,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background
    ) {
        BottomSheetSetup()
        Column(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image( painter = painterResource(R.drawable.ic_sound_waves), contentDescription = null,
                modifier = Modifier.background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f), RoundedCornerShape(12.dp)).padding(12.dp))
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(StringIds.save_your_voice),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = stringResource(StringIds.save_your_voice_desc),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            LabeledTextField(
                modifier = Modifier.padding(12.dp),
                title = stringResource(StringIds.name_your_voice),
                value = name.value,
                placeholder = stringResource(StringIds.name_your_voice),
                onValueChange = { name.value = it }
            )


            // onSave gets the text exactly as typed, including an empty or blank name. This dialog
            // does not dismiss itself on save, so the caller must remove it.
            CtaButton(
                iconRes = R.drawable.ic_save_continue,
                text = StringIds.save_and_continue,
                onClick = { onSave(name.value) }
            )

            // padding comes before clickable, so only the text bounds respond to taps. Skip and
            // dismissing the sheet both call onSkip.
            Text(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 20.dp).clickable { onSkip() },
                text = stringResource(StringIds.skip_for_now),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * Draws one tip as a rounded row with its icon, a title and a description, all taken from the
 * tip's resource ids. weight(1f) gives the text column all the width the icon leaves.
 */
@Composable
fun TipItem(tip: RecordingTip) {
    Row(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(tip.iconRes),null )
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(tip.titleRes), color = Color.White, style = MaterialTheme.typography.bodyMedium)
            Text(
                stringResource(tip.descRes),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Normal)
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TipsDialog(onDismiss: () -> Unit, onContinue: () -> Unit = {}) {
    // Only the Continue button calls onContinue. Swiping or tapping outside calls onDismiss alone.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        BottomSheetSetup()
        Column(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image( painter = painterResource(R.drawable.ic_record_voice_colorful), contentDescription = null,
                modifier = Modifier.background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f), RoundedCornerShape(12.dp)).padding(12.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image( painter = painterResource(R.drawable.ic_recording_voice), contentDescription = null)
                Text(
                    text = stringResource(StringIds.recording_tips),
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )
            }
            Text(
                text = stringResource(StringIds.recording_tips_desc),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )

            LazyColumn(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Items are keyed by titleRes, and LazyColumn requires unique keys, so two
                // RecordingTip entries sharing a title resource would fail at runtime. Entries
                // appear in declaration order.
                items(RecordingTip.entries, key = { it.titleRes }) { tip -> TipItem(tip) }
            }

            // onContinue runs before onDismiss, so the next step starts before the sheet closes.
            CtaButton( modifier = Modifier.padding(vertical = 8.dp), iconRes = null,
                text = StringIds.btn_continue, onClick = { onContinue(); onDismiss()})
        }
    }
}
