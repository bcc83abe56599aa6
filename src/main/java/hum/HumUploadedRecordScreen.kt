/*
 * Shows a hummed or uploaded audio file for playback and lets the user pick an optional mood and a
 * genre before starting song generation. Mood, genre and token cost are flows read from
 * HumViewModel, and every tap is sent back through its setters, so the screen keeps no selection
 * state of its own. The file path reaches the view model through setHumUrl when the load effect
 * runs, which is before the create button can be pressed. One ExoPlayer is kept per composition
 * and is released when the screen leaves.
 */
package hum

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.items.MoodItem
import app.items.LazyRowItems
import app.music.prompt.Genre
import app.music.prompt.Mood
import app.paywall.components.TokenConsumeScreen
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.ui.general.AudioPlayer
import app.ui.general.CommonImageTitleHeader
import app.ui.general.CreateSongButton
import app.util.FirebaseAuthHelper
import app.util.NumberFormatter
import java.io.File

/**
 * filePath must be a local file-system path, since it is wrapped with File and Uri.fromFile rather
 * than parsed as a URI.
 */
@Composable
fun HumUploadedRecordScreen(
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit,
    filePath: String,
    viewModel: HumViewModel
) {
    val context = LocalContext.current
    val selectedMood by viewModel.selectedMood.collectAsState()
    val selectedGenre by viewModel.selectedGenre.collectAsState()
    // Unlike mood and genre, the token cost is collected only while the lifecycle is at least
    // STARTED, so its value can lag while the screen is in the background.
    val tokenCost by viewModel.tokenCost.collectAsStateWithLifecycle()

    // remember has no keys, so recomposition and a new filePath reuse the same player, and the
    // release effect keyed on it runs only once.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
        }
    }

    // Loads the recording at filePath and prepares it so the AudioPlayer can start playback.
    // The effect below releases the player when the screen leaves composition, to free its decoder and resources.
    DisposableEffect(filePath) {
        val mediaItem = MediaItem.fromUri(Uri.fromFile(File(filePath)))
        player.setMediaItem(mediaItem)
        player.prepare()
        // The view model receives the raw path string, not the file URI built above.
        viewModel.setHumUrl(filePath)
        // Nothing is undone here: when filePath changes the effect reruns and simply replaces the
        // media item on the same player.
        onDispose { }
    }
    DisposableEffect(player) {
        onDispose { player.release() }
    }

    InnerScreenHeader(
        modifier.padding(top = 28.dp),
        onNavigateBack = onNavigateBack,
        titleRes = StringIds.tab_hum
    ) {
            Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                TokenConsumeScreen(
                    Modifier.align(Alignment.CenterHorizontally),
                    tokenCost = with(NumberFormatter) { tokenCost.formatNumber(false) }
                )

                Column(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    CommonImageTitleHeader(
                        titleRes = StringIds.upload_audio_title,
                        iconRes = R.drawable.ic_describe_song
                    )
                    // Clearing the recording navigates back rather than leaving an empty player on
                    // screen.
                    AudioPlayer(
                        exoPlayer = player,
                        onClear = onNavigateBack,
                    )
                }

                Column {
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(
                            text = stringResource(StringIds.select_mood_title),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Text(
                            text = stringResource(StringIds.optional_parenthesis),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                    // The height fits exactly three 40dp rows with two 8dp gaps: (40 + 8) * 3 - 8
                    // = 136dp, where the trailing gap is subtracted because there is none after
                    // the last row.
                    LazyHorizontalGrid(
                        rows = GridCells.Fixed(3),
                        modifier = Modifier.height(((40 + 8) * 3 - 8).dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Leading column of spacers that offsets the first moods from the edge
                        items(3) {
                            // The grid fills each column top to bottom, so these three items take
                            // the whole first column and the first mood lands in the top row of
                            // column two; 12dp plus the 8dp spacing gives 20dp, matching the title
                            // row's padding.
                            Spacer(modifier = Modifier.width(12.dp))
                        }
                        // Selection is a plain equality check against the view model's current
                        // mood, so at most one chip shows as selected.
                        items(Mood.entries) { mood ->
                            MoodItem(
                                modifier = Modifier.height(40.dp),
                                mood = mood,
                                selected = selectedMood == mood,
                                onClick = { viewModel.setMood(mood) }
                            )
                        }
                    }
                }

                // The cast holds because the list passed in is Genre.entries, so every item handed
                // back is a Genre.
                LazyRowItems(
                    selectionTitle = stringResource(StringIds.select_genre_title),
                    allItems = Genre.entries,
                    selectedItem = selectedGenre,
                    onItemSelected = { viewModel.setGenre(it as Genre) }
                )
                // Pushes the create button below the other content inside the scrolling column.
                Spacer(modifier = Modifier.weight(1f))
                // The button is always enabled and does not check that a mood, genre or recording
                // has been chosen before generation starts.
                CreateSongButton(
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 4.dp,
                        end = 20.dp,
                        bottom = 16.dp,
                    ),
                    StringIds.create_song_button,
                    enabled = true
                ) {
                    // Generation is started first, and the analytics event is logged after the
                    // request has been handed to the view model.
                    viewModel.startGeneration()
                    FirebaseAuthHelper.logEvent("hum_create_button_clicked")
                }
            }
    }
}
