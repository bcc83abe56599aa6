/*
 * Marks the song result with the given id as hidden in the repository, then calls onDone. If the
 * update throws, onDone is never reached.
 */
package ui.song

import app.data.SongRepository

internal class ShareCommunityTask(
    private val taskId: String,
    private val onDone: () -> Unit,
    private val songRepository: Lazy<SongRepository>,
) {

    suspend operator fun invoke() {
getSongRepository(songRepository).updateSongResultHidden(
            
                id = taskId,
                hidden = true
            
        
        )
        onDone()
    }
}
