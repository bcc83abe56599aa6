/*
 * Binds a bottom sheet to SongEditViewModel's uiState. Each keystroke goes through updateSongName
 * and comes back as state.name, and Save hands that name to updateSongTitle before asking the
 * caller to close.
 */
package app.ui.song

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.StringIds
import app.songedit.SongEditViewModel

/**
 * The song's edit sheet (the player's "..." and the library row's menu): the song name, which Save
 * stores as the song's title. Nothing is drawn while [show] is false.
 */
@Composable
fun SongMoreMenuDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    viewModel: SongEditViewModel,
    onNavBack: () -> Unit
) {
    // Returning first means uiState is collected only while the sheet is shown.
    if (!show) return
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // A swipe down or a tap outside goes to onDismiss without saving.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(stringResource(StringIds.edit_song_name))
            // The field is controlled: it shows only state.name, so typed text appears only after
            // the view model updates uiState.
            OutlinedTextField(
                value = state.name,
                onValueChange = { viewModel.updateSongName(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(StringIds.enter_song_name)) },
                singleLine = true
            )
            // Save stays disabled for an empty or whitespace-only name such as "  ". Other names
            // are passed untrimmed, and the title is stored before onDismiss runs.
            Button(
                onClick = {
                    viewModel.updateSongTitle(state.name)
                    onDismiss()
                },
                enabled = state.name.isNotBlank(),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(StringIds.save))
            }
        }
    }
}
