package ui.song

import app.song.SongEntity
import editor.SongEditViewModel
import y0.k5_2

internal class ShowSongInfoRunnable(
    private val song: SongEntity?,
    private val state: k5_2,
    private val songPath: String?,
    private val editViewModel: SongEditViewModel,
) : Runnable {

    override fun run() {
        // Only runs when no progress value is set or the previous run has finished
        if (getFloatValue(state = state) == null || getFloatValue(state = state) == 1f) {
            // Nothing happens when song or songPath is null; a missing title becomes "song".
            if (song != null && songPath != null)
                editViewModel.downloadVideo(
                    songPath,
                    song.imageUrl,
                    song.title ?: "song",
                    song.backgroundColorHex
                )
        }
    }
}
