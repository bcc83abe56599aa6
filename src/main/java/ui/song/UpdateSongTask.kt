/*
 * Builds a copy of the song with the favorite flag set to the given value. It passes that copy as
 * a single-element array to the repository's deleteSongResults.
 */
package ui.song

import app.data.SongRepository
import app.song.SongEntity

internal class UpdateSongTask(
    private val songEntity: SongEntity,
    private val favorite: Boolean,
    private val songRepository: Lazy<SongRepository>,
) {

    suspend operator fun invoke() {
getSongRepository(songRepository).deleteSongResults(
            
                songs = arrayOf(
                    songEntity.copy(favorite = favorite)
                )
            
        
        )
    }
}
