package ui.song

import app.song.SongEntity

/**
 * Adapts a two-argument callback into a one-argument function. It passes the received file path
 * along with the song title, or an empty string when the song or title is null.
 */
internal class FilePathCallback(
    private val callback: (String, String) -> Unit,
    private val song: SongEntity?,
) : (String) -> Unit {

    fun onFilePath(filePath: String) {
callback(
            
                filePath,
                song?.title.orEmpty()
            
        
        )
    }
    override fun invoke(p1: String) {
onFilePath(filePath = p1)
    }
}
