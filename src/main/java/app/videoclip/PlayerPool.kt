/*
 * Keeps up to six muted, paused ExoPlayer instances keyed by media URL so video clips can be
 * prepared ahead and reused. getPlayer creates and prepares a player on first request, evicting
 * the least recently used one when the pool is full. updatePlayers then plays the players for the
 * active URLs and pauses all others. Each player's listener shares failureCounts with the pool to
 * limit error retries per URL.
 */
package app.videoclip

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerFactory

class PlayerPool(private val context: Context) {
    // Access order, so the first entries are the least recently used players.
    private val playersByUrl = LinkedHashMap<String, ExoPlayer>(MAX_CACHED_PLAYERS, 0.75f, true)
    /**
     * Error retry count per URL; an entry is removed on READY, eviction, removal or release, so a
     * URL added again starts at zero.
     */
    private val failureCounts = mutableMapOf<String, Int>()
    companion object {
        private const val MAX_CACHED_PLAYERS = 6
    }
    /**
     * Releases least recently used players outside keep until at most max remain; if every
     * remaining entry is in keep, the oldest kept one goes anyway.
     */
    private fun evictPlayers(keep: Set<String>, max: Int) {
        while (playersByUrl.size > max) {
            val candidate = playersByUrl.entries.firstOrNull { it.key !in keep }
                ?: playersByUrl.entries.firstOrNull()
            if (candidate != null) {
                playersByUrl.remove(candidate.key)?.release()
                failureCounts.remove(candidate.key)
            } else {
                return
            }
        }
    }
    fun cachedUrls(): Set<String> = playersByUrl.keys.toSet()

    fun getPlayer(url: String): ExoPlayer {
        var existing = playersByUrl[url]
        if (existing == null) {
            // With six players this trims to five first, so adding the new one brings the pool
            // back to six; keep is empty, so any URL may be evicted.
            if (playersByUrl.size >= MAX_CACHED_PLAYERS) {
                evictPlayers(emptySet(), MAX_CACHED_PLAYERS - 1)
            }
            val player = PlayerFactory.create(context)
            player.addListener(object : Player.Listener {

                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        failureCounts.remove(url)
                    }
                }

                // Retries preparing the player up to two times per URL.
                override fun onPlayerError(error: PlaybackException) {
                    val retries = failureCounts[url] ?: 0
                    if (retries < 2) {
                        failureCounts[url] = retries + 1
                        player.prepare()
                    }
                }
            })
            player.playWhenReady = false
            player.volume = 0f
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()

            playersByUrl[url] = player
            existing = player
        }

        return existing
    }

    fun pauseAll() {
        playersByUrl.values.forEach { it.pause() }
    }

    fun releaseAll() {
        playersByUrl.values.forEach { it.release() }
        playersByUrl.clear()
        failureCounts.clear()
    }

    fun removeUrlsNotIn(validUrls: Set<String>) {
        val toRemove = playersByUrl.keys.filter { it !in validUrls }
        toRemove.forEach { url ->
            playersByUrl.remove(url)?.release()
            failureCounts.remove(url)
        }
    }

    fun updatePlayers(activeUrls: Set<String>): Map<String, ExoPlayer> {
        // With more than six active URLs, later calls evict earlier ones, so the returned map can
        // hold fewer entries than activeUrls.
        activeUrls.forEach { getPlayer(it) }

        playersByUrl.forEach { (url, player) ->
            if (url in activeUrls) {
                // An idle player, such as one that stopped after its retries, must be prepared
                // again before play can start.
                if (player.playbackState == Player.STATE_IDLE) {
                    player.prepare()
                }
                player.play()
            } else {
                player.pause()
            }
        }
        evictPlayers(activeUrls, MAX_CACHED_PLAYERS)

        return activeUrls.mapNotNull { url ->
            playersByUrl[url]?.let { url to it }
        }.toMap()
    }
}
