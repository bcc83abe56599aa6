/*
 * Shows a text for the user to read aloud while recording, or lets them pick an existing audio
 * file, and hands the resulting file path to onResult or opens the view model's own-voice dialog.
 * A finished recording sets filePath and shows FirstCoverDialog, and dismissing that dialog routes
 * the path through onStopClicked. The picker path runs requestAudioPermission, then
 * openAudioPicker, then the launcher, then handlePickedAudio, which checks the duration and copies
 * the file into the recorder's cover directory. Both paths read the AiCoverUiState snapshot
 * collected at the latest recomposition.
 */
package ralnerix

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ralnerix.components.FirstCoverDialog
import ralnerix.components.recordingScreen
import ralnerix.components.RecordingMode
import app.resources.StringIds
import app.util.copyUriToCacheFile
import app.utils.PermissionUtils
import audio.AudioRecorder
import modifiers.shadowGlow
import java.io.File
import java.util.concurrent.TimeUnit

@Composable
fun RecordingByReadingScreen(
    onBack: () -> Unit,
    onResult: (String?) -> Unit = {},
    aiCoverViewModel: AiCoverViewModel
) {
    val context = LocalContext.current
    val coverState by aiCoverViewModel.uiState.collectAsState()
    val scrollState = rememberScrollState()

    val scope = rememberCoroutineScope()
    // The recorder is created once and bound to this composable's coroutine scope, and its state
    // flow is collected so recordingScreen recomposes as recording progresses.
    val recorder = remember { AudioRecorder(context, scope) }
    val recorderState by recorder.state.collectAsState()
    var showFirstCoverDialog by remember { mutableStateOf(false) }
    // Holds the last finished recording's path from the recording callback until the dialog is
    // dismissed, and stays null until a recording finishes.
    var filePath by remember { mutableStateOf<String?>(null) }

    // The picker returns a Uri?, which is null when the user backs out, and handlePickedAudio
    // receives it together with the coverState captured at this recomposition.
    val openDocumentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        handlePickedAudio(
            context,
            recorder,
            aiCoverViewModel,
            onResult,
            coverState,
            uri
        )
    }

    Scaffold(
        modifier = Modifier.fillMaxWidth(),
        topBar = { TopBar(onBack = onBack) }
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringIds.gallador_hear_you),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = stringResource(StringIds.gallador_hear_you_desc),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp)
                )
                Box(
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 12.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                ) {
                    // The large bottom paddings here and on the text keep the end of the scrolled
                    // text reachable above the controls column, which the outer Box draws over the
                    // bottom of the screen.
                    Box(
                        modifier = Modifier
                            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 120.dp)
                            .verticalScroll(scrollState)
                    ) {
                        Text(
                            text = stringResource(StringIds.gallador_hear_you_text),
                            modifier = Modifier.padding(bottom = 96.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp)
                        )
                    }
                }
            }

            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .shadowGlow(
                        alpha = 0.1f,
                        spread = 0.2f,
                        scaleX = 1.2f,
                        scaleY = 3.2f,
                        offsetY = 0.2f,
                        blurRadius = 36f
                    )
                    .padding(top = 70.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Passes a 5-minute limit (300,000 ms), the same threshold that handlePickedAudio
                // demands of picked files, and the last lambda starts the permission-then-picker
                // flow.
                recordingScreen(
                    Modifier.fillMaxWidth(),
                    recorder,
                    recorderState,
                    RecordingMode.COVER,
                    TimeUnit.MINUTES.toMillis(5),
                    { path ->
                        // A finished recording asks for confirmation before it is used
                        if (path != null) {
                            // Both values are set in the same callback, so the dialog shown in the
                            // next recomposition can already read the new path.
                            showFirstCoverDialog = true
                            filePath = path
                        }
                    },
                    { requestAudioPermission(context, openDocumentLauncher) }
                )
            }
        }
    }

    // The dialog stays visible until dismissed, and dismissal first hands filePath to
    // onStopClicked and only then hides the dialog.
    if (showFirstCoverDialog) {
        FirstCoverDialog(
            onDismiss = {
                onStopClicked(
                    aiCoverViewModel,
                    coverState,
                    filePath,
                    onResult
                )
                showFirstCoverDialog = false
            }
        )
    }
}

/**
 * Obtains a local File for the picked document, reads its duration with MediaMetadataRetriever,
 * and for audio long enough copies it into the recorder's cover directory before either reporting
 * the path or opening the own-voice dialog.
 */
private fun handlePickedAudio(
    context: Context,
    recorder: AudioRecorder,
    aiCoverViewModel: AiCoverViewModel,
    onResult: (String?) -> Unit,
    coverState: AiCoverUiState,
    uri: Uri?
) {
    val selectedUri = uri ?: return

    // A failure to keep a persistable read grant is swallowed, so the copy below still proceeds
    // with the grant the picker result carries.
    try {
        context.contentResolver.takePersistableUriPermission(
            selectedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    } catch (e: Exception) {
    }

    val sourceFile = selectedUri.copyUriToCacheFile(context)

    val retriever = MediaMetadataRetriever()
    // Stays 0 when setDataSource throws or the duration metadata is missing or not a number, and 0
    // sends the file to the toast branch below.
    var durationMs = 0L

    try {
        retriever.setDataSource(sourceFile?.absolutePath)
        val timeStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        durationMs = timeStr?.toLongOrNull() ?: 0L
    } catch (e: Exception) {
    } finally {
        // Releasing in finally frees the retriever whether or not extraction threw.
        retriever.release()
    }

    // The null check comes after the retriever block so the retriever is released either way, and
    // a null file ends silently without a toast.
    if (sourceFile == null) {
        return
    }

    // Only audio of at least five minutes is taken over; shorter audio gets the toast below.
    if (durationMs >= TimeUnit.MINUTES.toMillis(5)) {
        // For example, a reported duration of 312000 passes, while 299999 falls to the toast.
        val fileName = sourceFile.name
        val userVoiceCoverFile = File(recorder.getCoverDirectory(), fileName)
        // The file keeps its name in the cover directory, and overwrite = true lets picking the
        // same file again replace the earlier copy instead of throwing.
        sourceFile.copyTo(userVoiceCoverFile, overwrite = true)

        // Unlike onStopClicked, this branch checks only userVoiceFilePath and ignores
        // selectedGender.
        if (coverState.userVoiceFilePath != null) {
            aiCoverViewModel.showCreateOwnAiVoiceDialog()
        } else {
            onResult.invoke(userVoiceCoverFile.absolutePath)
        }
    } else {
        // The number 5 is first formatted into the minutes string, and that text is then inserted
        // into the record_5_min message.
        val minActivity = context.getString(StringIds.time_minutes, 5)
        Toast.makeText(
            context,
            context.getString(StringIds.record_5_min, minActivity),
            Toast.LENGTH_LONG
        ).show()
    }
}

/**
 * Draws a title-less app bar whose only action is the back button, and the icon has no content
 * description.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar(onBack: () -> Unit) {
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = onBack, modifier = Modifier.size(50.dp)) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}

/**
 * Opens the own-voice dialog only when both selectedGender and userVoiceFilePath are set,
 * otherwise it passes filePath to onResult, and that path may be null if no recording has
 * completed.
 */
private fun onStopClicked(
    aiCoverViewModel: AiCoverViewModel,
    coverState: AiCoverUiState,
    filePath: String?,
    onResult: (String?) -> Unit
) {
    if (coverState.selectedGender != null && coverState.userVoiceFilePath != null) {
        aiCoverViewModel.showCreateOwnAiVoiceDialog()
    } else {
        onResult.invoke(filePath)
    }
}

private fun requestAudioPermission(
    context: Context, openDocumentLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>
) {
    // Hands openAudioPicker to PermissionUtils as the callback under the "audio" key, so the
    // picker opens from that callback rather than directly.
    PermissionUtils.requestMediaPermissions(context, { openAudioPicker(openDocumentLauncher) }, "audio")
}

/**
 * Limits the document picker to audio MIME types, and the result arrives in the launcher's
 * callback in RecordingByReadingScreen.
 */
private fun openAudioPicker(
    openDocumentLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>
) = openDocumentLauncher.launch(arrayOf("audio/*"))
