/*
 * Works like the file-path adapter: it forwards the path and the song title, or an empty string
 * when either is absent, to the wrapped two-argument callback.
 */
package ui.song

import app.song.SongEntity

internal class SongFileCallback(
    private val callback: (String, String) -> Unit,
    private val song: SongEntity?,
) : (String) -> Unit {

    fun onSongFilePath(filePath: String) {
callback(
            
                filePath,
                song?.title.orEmpty()
            
        
        )
    }
    override fun invoke(p1: String) {
onSongFilePath(filePath = p1)
    }
}
