package app.ui.song

import app.resources.StringIds
import app.song.model.SongEntity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// --- Composable lambdas for the song list item ---
object SongListItemSingletons {
    var itemLambda =
        composableLambdaInstance(
            -1370542102,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                // The key given to traceEventStart repeats the one passed to composableLambdaInstance, so keep the two equal if
                // either changes.
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1370542102,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongListItemKt.lambda\$-1370542102.<anonymous> (SongListItem.kt:137)",
                    )
                }
                Icon(Icons.Default.MoreVert, null, null, MaterialTheme.colorScheme.onSurfaceVariant, composer, 48, 4)
                // Pairs with the traceEventStart call above under the same isTraceInProgress() check, so the two always
                // run together or not at all.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Taken when composer.shouldExecute returns false. The test it receives is whether the two low
                // bits of changed are exactly 2.
                composer.skipToGroupEnd()
            }
        }

    // Sample song item with a no-op click callback
    private var titleLambda =
        composableLambdaInstance(
            -1584567143,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1584567143,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongListItemKt.lambda\$-1584567143.<anonymous> (SongListItem.kt:186)",
                    )
                }
                val previewSong =
                    SongEntity(
                        1,
                        "",
                        "Song Title",
                        null,
                        null,
                        0L,
                        "MUSIC",
                        false,
                        "FF0A9195",
                        "task_id",
                        "Success",
                    )
                val hummingSong = StringIds.humming_song
                // Remembered click callback
                var onItemClick = composer.rememberedValue()
                // A new function reference is created and handed to composer.updateRememberedValue only when
                // composer.rememberedValue() returned Composer.Empty. On later runs, the value from composer.rememberedValue() is
                // used as is.
                if (onItemClick == Composer.Empty) {
                    onItemClick = ::onSongItemClick
                    composer.updateRememberedValue(onItemClick)
                }
                SongListItem(
                    previewSong,
                    onItemClick as (String) -> Unit,
                    hummingSong,
                    false,
                    null,
                    composer,
                    3120,
                    16,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    /**
     * Clicks on this sample item have no effect.
     */
    private fun onSongItemClick(it: String) {
    }
}
