/*
 * Converts songs into Media3 items and compares songs by one key (taskId, else audioUrl, else id
 * as text), which also becomes each item's media id, so player items and songs share one identity.
 */
package app.player

import androidx.media3.common.MediaItem
import app.song.model.SongEntity

object MediaItems {
    /**
     * Two nulls count as the same song, while a null and a song never do.
     */
    fun isSameSong(a: SongEntity?, b: SongEntity?): Boolean {
        return when {
            a != null && b != null -> a.getSongKey() == b.getSongKey()
            else -> a == b
        }
    }

    fun toMediaItem(song: SongEntity): MediaItem? {
        return buildMediaItem(song = song)
    }

    private fun SongEntity.getSongKey(): String {
        return taskId ?: audioUrl ?: id.toString()
    }

    /**
     * A song whose audioUrl is null or blank yields null instead of an item.
     */
    private fun buildMediaItem(song: SongEntity): MediaItem? {
        return song.audioUrl
            ?.takeIf { url -> url.isNotBlank() }
            ?.let { audioUrl ->
                MediaItem.Builder()
                    .setUri(audioUrl)
                    .setMediaId(song.getSongKey())
                    .build()
            }
    }
}
