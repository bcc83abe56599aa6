/*
 * Holds composable lambdas that draw an icon and a song list row from fixed sample data, each
 * lambda calling a private composable so it can be passed around as a plain value.
 */
package ui.song

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.gallador.main.StringIds
import app.song.SongEntity

object SongListItemSingletons {

    val iconLambda: @Composable () -> Unit = {
        iconPreview()
    }

    @Composable
    private fun iconPreview() {
        // A null content description marks the icon as decorative for accessibility services.
        Icon(
            imageVector = s0.g_2.a(r0.a_2.a.a()),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.x()
        )
    }

    val songItemLambda: @Composable () -> Unit = {
        songItemPreview()
    }

    @Composable
    private fun songItemPreview() {
        // Every field is fixed, so the row renders the same way on each composition.
        val song = SongEntity(
            id = 1,
            lyrics = "",
            title = "Song Title",
            youtubeId = null,
            category = null,
            createdAt = 0L,
            type = "MUSIC",
            isPurchased = false,
            dominantColor = "FF0A9195",
            audioAiJobId = "task_id",
            audioAiJobStatus = "Success"
        )

        val humming_song = StringIds.humming_song

        // The click handler ignores its argument, so tapping this row does nothing.
        SongListItem(
            song = song,
            onItemClick = ::onItemClick,
            name = humming_song,
            hasGeneratedMedia = false,
        )
    }

    private fun onItemClick(it: String) { }
}
