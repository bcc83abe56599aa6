/*
 * Renders one song row: a 50dp thumbnail, the title over a status line, an optional heart and a
 * trailing control chosen from the song's fields. Tapping the row opens the player only for a song
 * that has both an audio URL and a task id. The trailing slot shows a label chip for a song task
 * with a selectedState; otherwise a playable, non-sample song gets an optional studio badge and a
 * more button. That button sets the local showSheet flag, which composes SongMoreMenuDialog with
 * the editor view model until the dialog dismisses itself.
 */
package app.ui.song

import android.app.Application
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.api.model.SampleSongsResponse.Companion.isSongTask
import com.zenmevia.aimusic.api.model.SampleSongsResponse.Companion.getSampleSongTaskId
import generation.BadgeTutorialButton as LabelChip
import app.song.model.SongEntity
import coil3.compose.AsyncImage as NetworkImage
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.StringIds
import com.zenmevia.aimusic.R
import app.songedit.SongEditViewModel

/**
 * When no editorViewModel is passed, the one kept for song.taskId is used (built from it and the
 * application context on first use); it is used only by the editor sheet.
 */
@Composable
fun SongListItem(
    song: SongEntity,
    onNavigateToSongPlayer: (String) -> Unit,
    selectedState: Int? = null,
    isSelected: Boolean = false,
    editorViewModel: SongEditViewModel = viewModel(
        key = song.taskId,
        factory = SongEditViewModel.ViewModelFactory(song.taskId, LocalContext.current.applicationContext as Application)
    )
) {
    // Kept by remember, so the flag survives recomposition but is reset if the composable leaves
    // the composition.
    var showSheet by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 0.dp + 4.dp*2)
            .clickable {
                // Both fields must be non-blank, so a song without audio yet ignores taps; the
                // check also ensures the taskId passed on is non-null.
                if (!song.audioUrl.isNullOrBlank() && !song.taskId.isNullOrBlank()) {
                    onNavigateToSongPlayer(song.taskId!!)
                }
            },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The background and the clip use the same 3.64dp shape, so the brush and the cropped
        // image share the rounded corners.
        Box(
            modifier = Modifier
                .background(song.backgroundBrush, shape = RoundedCornerShape(3.64.dp))
                .clip(RoundedCornerShape(3.64.dp))
                .size(50.dp),
            contentAlignment = Alignment.Center
        ) {
            // Only a null URL selects the vinyl drawable; any non-null string, even an empty one,
            // goes to the network image.
            if (song.imageUrl == null) {
                Image(
                    painter = painterResource(id = R.drawable.ic_vinyl),
                    contentDescription = "Vinyl Record"
                )
            } else {
                NetworkImage(
                    model = song.imageUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        }

        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = song.title ?: "",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            // Status is matched by exact string; a "Success" song with null lyrics still shows the
            // generating text, and any other status, null included, shows the error string.
            Text(
                text = when {
                    song.status == "Generating" -> stringResource(StringIds.generating_text)
                    song.status == "Success" -> song.lyrics ?: stringResource(StringIds.generating_text)
                    else -> stringResource(StringIds.error)
                },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // The heart depends only on isSelected, not on selectedState.
        if (isSelected) {
            Icon(
                imageVector = Icons.Filled.Favorite,
                contentDescription = "Favourite",
                tint = Color.Red
            )
        }

        when {
            // Branches are tried in order, so a song task with a selectedState shows only the
            // chip; selectedState is used as a string resource id and the chip's click does
            // nothing.
            song.isSongTask() && selectedState != null -> {
                LabelChip(stringResource(selectedState), 36.dp) {}
            }
            // When neither branch matches, for example a song with a blank audio URL, the trailing
            // slot stays empty.
            !song.audioUrl.isNullOrBlank() && song.taskId != getSampleSongTaskId() -> {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // The badge appears only when studioName is non-null.
                    song.studioName?.let { StudioBadge(it) }
                    // Sample songs get a dimmed, disabled edit button
                    IconButton(
                        onClick = { showSheet = true },
                        modifier = Modifier.alpha(if (song.taskId != getSampleSongTaskId()) 1f else 0.5f),
                        enabled = song.taskId != getSampleSongTaskId()
                    ) {
                        Icon(
                            imageVector = Icons.Filled.MoreVert,
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }

    // Composed outside the Row, so the dialog is not laid out inside the list item; its dismiss
    // callback clears showSheet.
    if (showSheet) {
        SongMoreMenuDialog(true, { showSheet = false }, editorViewModel, {})
    }
}

/**
 * Draws a single-line pill with 12dp corners only at top-end and bottom-start; the clip comes
 * before the background so the fill follows that shape, and horizontal padding is 0 + 4 × 3 =
 * 12dp.
 */
@Composable
private fun StudioBadge(
    text: String,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 12.dp))
            .background(Color(0xFFA5E8BE))
            .padding(horizontal = 0.dp + 4.dp*3, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // maxLines = 1 keeps a long studio name from growing the badge past one line.
        Text(
            text = text,
            color = Color(0xFF1A1A1A),
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}
