/*
 * Builds the hum-input screen, where the user either records a short voice clip or picks an audio
 * file, and both paths end by passing a local file path to onNavigateToHumUpload. HumScreen holds
 * the state: the token cost collected from the view model, one AudioRecorder tied to the
 * composition's coroutine scope, and three flags that decide which of the tips, recording and info
 * overlays is shown. HumPage is the stateless layout that receives those values and callbacks.
 * Starting a recording goes through the tips dialog, then a RECORD_AUDIO permission request, then
 * the recording dialog, in that order.
 */
package hum

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import audio.AudioRecorder
import audio.RecorderState
import ralnerix.components.RecordVoiceDialog
import ralnerix.components.RecordingMode
import ralnerix.components.TipsDialog
import ralnerix.components.recordingScreen
import app.ui.general.CommonImageTitleHeader
import app.ui.general.InfoModalSheet
import app.ui.general.ItemLists
import app.ui.general.ProPremiumBanner
import app.paywall.components.TokenConsumeScreen
import app.utils.PermissionUtils
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.util.NumberFormatter
import app.util.copyUriToCacheFile
import java.util.concurrent.TimeUnit

@Composable
fun HumScreen(
    paddingValues: PaddingValues,
    onNavigateToHumUpload: (String) -> Unit,
    viewModel: HumViewModel = viewModel(),
    isPremiumUser: () -> Boolean,
    onPremiumClick: () -> Unit
) {
    val context = LocalContext.current

    // Remembered once and passed to both the inline recording screen and the recording dialog, so
    // both use the same 6000 ms cap.
    val maxDurationMillis = remember { TimeUnit.SECONDS.toMillis(6L) }  // 6 seconds

    // State for token count
    val tokenCountState by viewModel.tokenCost.collectAsStateWithLifecycle()

    // State for file picker
    val audioPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        uri?.let {
            // Any exception from asking for a persistable read grant is swallowed, so the copy
            // below still runs with whatever access the picker result already gives.
            try {
                context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: Exception) {
                // Ignore errors
            }
            // The picked document is copied into the app cache so the upload screen receives a
            // plain file path instead of a content URI. A null result stops navigation and shows a
            // short toast instead.
            val file = it.copyUriToCacheFile(context)
            if (file != null) {
                onNavigateToHumUpload(file.absolutePath)
            } else {
                Toast.makeText(
                    context,
                    context.getString(StringIds.error_invalid_audio_file),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // These flags use plain remember, so they persist across recompositions but are not saved
    // across configuration changes.
    var showInfoDialog by remember { mutableStateOf(false) }
    var showPermissionDialog by remember { mutableStateOf(false) }
    var showRecordingDialog by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // The recorder is created once while the screen stays in composition and runs on this
    // composition's scope. The DisposableEffect below calls stop on it when the screen leaves.
    val recorder = remember {
        AudioRecorder(context, coroutineScope)
    }

    // The collected recorder state is handed to HumPage, where it drives the inline recording
    // screen.
    val recorderState by recorder.state.collectAsState()

    // Cleanup when leaving screen
    DisposableEffect(Unit) { onDispose { recorder.stop() } }

    // formatNumber is an extension from NumberFormatter and is only in scope inside the with
    // block. It turns the collected token cost into the string that TokenConsumeScreen shows.
    HumPage(
        consumeToken = with(NumberFormatter) { tokenCountState.formatNumber() },
        paddingValues = paddingValues,
        maxDurationMillis = maxDurationMillis,
        onInfoClick = {
            showInfoDialog = true
        },
        onStartRecordingClick = { showPermissionDialog = true },
        onNavigateToHumUpload = onNavigateToHumUpload,
        recorderState = recorderState,
        recorder = recorder,
        onPickAudio = { audioPickerLauncher.launch(arrayOf("audio/*")) },
        isPremiumUser = isPremiumUser,
        onPremiumClick = onPremiumClick
    )

    // Dialogs
    if (showRecordingDialog) {
        // A null path from the dialog leads to no navigation. Closing the dialog only clears its
        // flag.
        RecordVoiceDialog(
            recorderManager = recorder,
            recordingType = RecordingMode.AUDIO,
            maxDurationMillis = maxDurationMillis,
            onDismiss = { showRecordingDialog = false },
            onResult = { path ->
                if (path != null) {
                    onNavigateToHumUpload(path)
                }
            }
        )
    }

    // The tips dialog closes before the permission request. The recording dialog opens only from
    // the lambda passed to requestPermissions for RECORD_AUDIO.
    if (showPermissionDialog) {
        // Dismissing without continuing clears the flag and requests nothing, so the recording
        // dialog stays closed.
        TipsDialog(
            onDismiss = { showPermissionDialog = false },
            onContinue = {
                showPermissionDialog = false
                PermissionUtils.requestPermissions(context, {
                    showRecordingDialog = true
                }, Manifest.permission.RECORD_AUDIO)
            }
        )
    }

    // The sheet's own dismiss request is the only thing here that clears this flag.
    if (showInfoDialog) {
        InfoModalSheet(
            paddingValues = paddingValues,
            type = ItemLists.EmptySpec,
            onDismissRequest = { showInfoDialog = false }
        )
    }
}

/**
 * Holds no state of its own. With the default null recorder, the bottom box renders empty, and the
 * default RecorderState is then unused.
 */
@Composable
fun HumPage(
    consumeToken: String,
    paddingValues: PaddingValues,
    maxDurationMillis: Long,
    onInfoClick: () -> Unit,
    onStartRecordingClick: () -> Unit,
    onNavigateToHumUpload: (String) -> Unit,
    recorderState: RecorderState = RecorderState(),
    recorder: AudioRecorder? = null,
    onPickAudio: (() -> Unit)? = null,
    isPremiumUser: () -> Boolean,
    onPremiumClick: () -> Unit,
) {

    // The background is painted after the outer padding, so it covers only the padded area and is
    // cropped to fit it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .paint(painterResource(id = R.drawable.bg_hum), contentScale = ContentScale.Crop),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // isPremiumUser is called each time this Column recomposes. The banner appears whenever it
        // returns false at that moment.
        if (!isPremiumUser.invoke()) {
            ProPremiumBanner(onPremiumClick)
        }
        // The weighted spacer takes all free height and pushes the text block and the recording
        // box toward the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Shows the already formatted cost string. No number formatting happens in this
            // composable.
            TokenConsumeScreen(modifier = Modifier.fillMaxWidth(), tokenCost = consumeToken)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight of 1f lets the header fill the row and leaves the info icon its
                // natural width at the end. Tapping the icon calls onInfoClick, which opens the
                // info sheet.
                CommonImageTitleHeader(modifier = Modifier.weight(1f), iconRes = R.drawable.ic_describe_song, titleRes = StringIds.hum_your_idea)
                Image(
                    painter = painterResource(R.drawable.ic_info_outline),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .clickable { onInfoClick() }
                )
            }
            // The description spans the full width under the header, in the theme's muted
            // onSurfaceVariant color.
            Text(
                text = stringResource(StringIds.hum_your_idea_desc),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // Fixed 36 dp gap between the text block and the recording box.
        Spacer(modifier = Modifier.height(36.dp))
        // Modifier order matters here. The outer 20 dp padding is applied first, then the
        // background is painted on what remains, then the 12 dp inner padding insets the content
        // inside the painted area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .paint(painterResource(R.drawable.bg_hum_bottom), contentScale = ContentScale.Crop)
                .padding(12.dp)
        ) {
            // Recording screen
            if (recorder != null) {
                // A missing onPickAudio becomes an empty lambda, so the pick-file control then
                // does nothing. The start action goes to onStartRecordingClick, which in HumScreen
                // opens the tips dialog.
                recordingScreen(
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    recorderManager = recorder,
                    state = recorderState,
                    recordingType = RecordingMode.AUDIO,
                    maxDurationMillis = maxDurationMillis,
                    onResult = {
                        if (it != null) {
                            // Inline recordings take the same route as picked files. A null result
                            // is ignored, so no navigation happens.
                            onNavigateToHumUpload(it)
                        }
                    },
                    onPickAudio = onPickAudio ?: {},
                    onStartRecordingClick = onStartRecordingClick
                )
            }
        }
    }
}
