/*
 * Shows one of two views, picked by the local showRecording flag: a full-screen reading recorder,
 * or the cover form with a song list, a voice picker and a generate button. The form reads its
 * data from the view model's StateFlows, and each tap calls a view-model method that updates
 * uiState. Making your own voice runs in this order: the own-voice sheet, then the tips sheet
 * (only when recording), then the recorder, then RecordingCompletedDialog, which hands the file to
 * setUserVoice with or without a new name. Failures sent on the results channel are shown as
 * toasts.
 */
package ralnerix

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.music.repository.StoreResult
import app.resources.StringIds
import ralnerix.components.CreateOwnAIVoiceDialog
import ralnerix.components.CtaButton
import ralnerix.components.RecordingCompletedDialog
import ralnerix.components.TipsDialog
import ui.ralnerix.othervocals.OtherVocalsScreen
import java.io.File

/**
 * The AI-cover tab (RalneRixRoute): pick a song, pick a voice (your own, recorded by reading a
 * text aloud and named, or another vocal) and generate the cover. The route may hand over a
 * recorded voice and a song to cover.
 */
@Composable
fun AiCoverScreen(
    userCoverRecordingFilePath: String?,
    pickRecordedSongFilePath: String?,
    paddingValues: PaddingValues,
    viewModel: AiCoverViewModel = viewModel()
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    val songs by viewModel.songs.collectAsState()
    val otherVocals by viewModel.otherVocals.collectAsState()
    val showOwnVoiceDialog by viewModel.createOwnAiVoiceDialog.collectAsState()
    // These flags use remember, not rememberSaveable, so a configuration change closes the
    // recorder and loses a pending recordedPath.
    var showRecording by remember { mutableStateOf(false) }
    var showTips by remember { mutableStateOf(false) }
    var recordedPath by remember { mutableStateOf<String?>(null) }
    var otherVocalTab by remember { mutableStateOf(false) }

    // Runs on first composition and again whenever either route argument changes; a null argument
    // leaves its part of the state untouched.
    LaunchedEffect(userCoverRecordingFilePath, pickRecordedSongFilePath) {
        viewModel.applyRoute(userCoverRecordingFilePath, pickRecordedSongFilePath)
    }
    // Collects for as long as the screen is composed; a result that is not an ErrorResult falls
    // back to the unknown-error text.
    LaunchedEffect(Unit) {
        viewModel.results.collect { result ->
            val message = (result as? StoreResult.ErrorResult)?.message ?: context.getString(StringIds.unknown_error)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    if (showRecording) {
        // The recorder shares this view model, and its result only sets recordedPath, which opens
        // the save dialog below.
        Box(Modifier.fillMaxSize().padding(paddingValues)) {
            RecordingByReadingScreen(
                onBack = { showRecording = false },
                onResult = { path ->
                    showRecording = false
                    recordedPath = path
                },
                aiCoverViewModel = viewModel
            )
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(stringResource(StringIds.create_ai_cover), color = Color.White, style = MaterialTheme.typography.titleLarge)
            Text(stringResource(StringIds.pick_a_song), color = Color.White, style = MaterialTheme.typography.titleMedium)
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Song ids are used as lazy keys, so they must be unique within the list.
                items(songs, key = { it.id }) { song ->
                    SelectableRow(song.title ?: song.taskId.orEmpty(), state.pickSongFilePath == song.audioUrl) {
                        // The song's audioUrl is stored as pickSongFilePath, which is also what
                        // the selection check above compares against.
                        song.audioUrl?.let(viewModel::pickSong)
                    }
                }
            }
            Text(stringResource(StringIds.pick_voice), color = Color.White, style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The tab flag is local, so switching back to My vocal does not clear a chosen
                // otherVocalName; only picking a user voice does.
                SelectableRow(stringResource(StringIds.my_vocal), !otherVocalTab, Modifier.weight(1f)) { otherVocalTab = false }
                SelectableRow(stringResource(StringIds.other_vocal), otherVocalTab, Modifier.weight(1f)) { otherVocalTab = true }
            }
            Box(Modifier.fillMaxWidth().height(200.dp)) {
                if (otherVocalTab) {
                    OtherVocalsScreen(
                        otherVocals = otherVocals,
                        selectedVocal = otherVocals.find { it.model_name == state.otherVocalName },
                        onVocalSelected = viewModel::selectOtherVocal
                    )
                } else {
                    // Map keys plus a list gives a Set, so a current voice that is already trained
                    // appears only once, which the key = { it } below requires. For example,
                    // trained {b.m4a} and current a.m4a give [a.m4a, b.m4a]; other untrained files
                    // in the cover directory are not listed.
                    val voices = (state.userVoiceModelIds.keys + listOfNotNull(state.userVoiceFileName)).sorted()
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        items(voices, key = { it }) { fileName ->
                            val selected = state.otherVocalName == null && state.userVoiceFileName == fileName
                            // The row shows the name without its extension, but passes the full
                            // file name, which selectUserVoice resolves inside the cover
                            // directory.
                            SelectableRow(File(fileName).nameWithoutExtension, selected) { viewModel.selectUserVoice(fileName) }
                        }
                        item {
                            SelectableRow(stringResource(StringIds.add_my_voice), false) { viewModel.showCreateOwnAiVoiceDialog() }
                        }
                    }
                }
            }
            // generateCover returns without any message when no song or voice is set, or while a
            // request is already running.
            CtaButton(
                modifier = Modifier.padding(vertical = 8.dp),
                iconRes = null,
                text = StringIds.generate_cover,
                onClick = { viewModel.generateCover() }
            )
        }
    }

    if (showOwnVoiceDialog) {
        // The sheet calls the chosen action first and then onDismiss, so the sheet closes
        // whichever action is taken.
        CreateOwnAIVoiceDialog(
            onDismiss = { viewModel.hideCreateOwnAiVoiceDialog() },
            onRecordVoiceClick = { showTips = true },
            // The reading screen's recorder offers the upload of a long enough audio file.
            onUploadAudioClick = { showRecording = true }
        )
    }
    if (showTips) {
        // TipsDialog calls onContinue and then onDismiss, so the recorder opens and showTips is
        // cleared.
        TipsDialog(onDismiss = { showTips = false }, onContinue = { showRecording = true })
    }
    // Both buttons clear recordedPath, so each recording is offered for saving only once; onSave
    // renames the file before selecting it.
    recordedPath?.let { path ->
        RecordingCompletedDialog(
            file = File(path),
            onSave = { name ->
                viewModel.setUserVoice(path, name)
                recordedPath = null
            },
            onSkip = {
                viewModel.setUserVoice(path)
                recordedPath = null
            }
        )
    }
}

/**
 * The caller's modifier comes first so that a Row weight applies, and the padding comes after
 * clickable so the whole padded area responds to taps.
 */
@Composable
private fun SelectableRow(text: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (selected) MaterialTheme.colorScheme.primary.copy(alpha = 0.3f) else MaterialTheme.colorScheme.surfaceVariant,
                RoundedCornerShape(12.dp)
            )
            .clickable(onClick = onClick)
            .padding(12.dp),
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium
    )
}
