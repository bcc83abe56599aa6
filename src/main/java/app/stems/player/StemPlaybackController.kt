/*
 * Plays a track through Media3 ExoPlayer, either as one mixed URL on a single player or as a set
 * of per-stem players run side by side, and publishes playing, buffering, position and duration as
 * StateFlows. Each public method runs its work on the main looper, inline if already there or
 * posted to a handler otherwise, so player state is touched from one thread. loadStems stores the
 * URL, rebuilds the stem players when the stem list changes, and applies per-stem volumes. Player
 * listeners call updateStateFlows, which refreshes the flows and restarts a 100 ms position poll.
 */
package app.stems.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StemPlaybackController(context: Context) {
    /**
     * Every player is built from the application context, including those built later in
     * rebuildPlayers.
     */
    private val appContext = context.applicationContext
    /**
     * The single player used when no stem sources are loaded; it is never rebuilt, only released
     * in release.
     */
    private val player: ExoPlayer = ExoPlayer.Builder(appContext).build()
    /**
     * Keyed by source id; linkedMapOf keeps insertion order, so the first source's player is the
     * primary one that supplies position and duration.
     */
    private val stemPlayers = linkedMapOf<String, ExoPlayer>()
    /**
     * Last loaded non-blank sources, compared by id and URL in loadStems to decide whether the
     * players must be rebuilt.
     */
    private var sources: List<StemPreviewSource> = emptyList()
    private var currentUrl: String? = null

    private val playingFlow = MutableStateFlow(false)
    val playingStateFlow: StateFlow<Boolean> = playingFlow.asStateFlow()
    private val bufferingFlow = MutableStateFlow(false)
    val bufferingStateFlow: StateFlow<Boolean> = bufferingFlow.asStateFlow()
    private val positionFlow = MutableStateFlow(0L)
    val positionStateFlow: StateFlow<Long> = positionFlow.asStateFlow()
    private val durationFlow = MutableStateFlow(0L)
    val durationStateFlow: StateFlow<Long> = durationFlow.asStateFlow()

    private val handler = Handler(Looper.getMainLooper())
    private val positionUpdater = object : Runnable {
        override fun run() {
            val primary = findPrimaryPlayer()
            // Reposted only while a player is active, so the poll ends with the players.
            if (primary != null) {
                positionFlow.value = primary.currentPosition.coerceAtLeast(0L)
                // Polls every 100 ms; updateStateFlows removes any pending post before reposting,
                // so only one poll chain runs.
                handler.postDelayed(this, 100)
            }
        }
    }

    init {
        // Stem players get the same listener in rebuildPlayers, so events from either kind of
        // player end in updateStateFlows.
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                updateStateFlows()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                updateStateFlows()
            }
        })
    }

    fun loadStems(
        url: String?,
        stems: List<StemPreviewSource>,
        levels: List<StemSplitterProgressItem>,
    ) {
        // Built as a lambda so the same steps can run inline on the main thread or be posted to
        // it.
        val updateState = {
            currentUrl = url
            val newSources = stems.filter { it.url.isNotBlank() }
            if (newSources.map { it.id to it.url } != sources.map { it.id to it.url }) {
                rebuildPlayers(newSources)
            }
            sources = newSources
            if (newSources.isEmpty() && url != null) {
                val currentUri = player.currentMediaItem?.localConfiguration?.uri.toString()
                // Skips reloading when the same URL is already set, so repeat calls don't restart
                // playback.
                if (currentUri != url) {
                    player.setMediaItem(MediaItem.fromUri(url))
                    player.prepare()
                }
            }
            applyLevels(levels)
            updateStateFlows()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateState()
        } else {
            handler.post(updateState)
        }
    }

    fun togglePlayback() {
        val toggle = {
            val active = collectActivePlayers()
            if (active.isNotEmpty()) {
                // Any playing player counts as playing, so a mixed state pauses everything rather
                // than starting the rest.
                if (active.any { it.isPlaying }) {
                    active.forEach { it.pause() }
                } else {
                    // If any player has finished, all of them restart from 0 and are re-prepared
                    // before play, keeping the stems aligned.
                    if (active.any { it.playbackState == Player.STATE_ENDED }) {
                        active.forEach {
                            it.seekTo(0)
                            it.prepare()
                        }
                    }
                    active.forEach { it.play() }
                }
                updateStateFlows()
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toggle()
        } else {
            handler.post(toggle)
        }
    }

    fun seekBy(deltaMs: Long) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Position comes from the primary player; for example, at 3000 ms a deltaMs of -5000
            // gives -2000, which is clamped to 0.
            val primary = findPrimaryPlayer() ?: return
            seekTo((primary.currentPosition + deltaMs).coerceAtLeast(0L))
        } else {
            handler.post {
                // The position is read when the posted block runs, so the delta applies to the
                // position at that moment.
                val primary = findPrimaryPlayer() ?: return@post
                seekTo((primary.currentPosition + deltaMs).coerceAtLeast(0L))
            }
        }
    }

    fun seekTo(positionMs: Long) {
        val task = Runnable {
            val normalized = positionMs.coerceAtLeast(0L)
            // Every active player seeks to the same position to keep stems in sync, and
            // positionFlow is set at once instead of waiting for the next poll.
            collectActivePlayers().forEach { it.seekTo(normalized) }
            positionFlow.value = normalized
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            handler.post(task)
        }
    }

    fun applyLevels(levels: List<StemSplitterProgressItem>) {
        val update = {
            if (stemPlayers.isNotEmpty()) {
                // Solo is resolved by title; once any level is soloed, every non-soloed level is
                // silenced.
                val soloStemIds = levels.filter { it.isSolo }.map { it.title }.toSet()
                val hasSolo = soloStemIds.isNotEmpty()
                levels.forEach { level ->
                    val player = stemPlayers[level.title] ?: return@forEach
                    val audible = if (hasSolo) {
                        !level.isMuted && soloStemIds.contains(level.title)
                    } else {
                        !level.isMuted
                    }
                    // Muted, or absent from a non-empty solo set, gives 0; otherwise a progress of
                    // 1.4 is clamped to 1.0.
                    player.volume = if (audible) level.progress.coerceIn(0f, 1f) else 0f
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update()
        } else {
            handler.post(update)
        }
    }

    fun release() {
        val cleanup = {
            handler.removeCallbacks(positionUpdater)
            player.release()
            stemPlayers.values.forEach { it.release() }
            stemPlayers.clear()
            playingFlow.value = false
            bufferingFlow.value = false
            positionFlow.value = 0L
            durationFlow.value = 0L
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cleanup()
        } else {
            handler.post(cleanup)
        }
    }

    private fun updateStateFlows() {
        val active = collectActivePlayers()
        playingFlow.value = active.any { it.isPlaying }
        bufferingFlow.value = active.any { it.playbackState == Player.STATE_BUFFERING }
        // For stems this is the first source's player; an unknown duration, which ExoPlayer
        // reports as a negative value, becomes 0.
        durationFlow.value = active.firstOrNull()?.duration?.coerceAtLeast(0L) ?: 0L
        // Removing before posting keeps a single poll chain even though every event of every
        // player calls here.
        handler.removeCallbacks(positionUpdater)
        if (active.isNotEmpty()) {
            handler.post(positionUpdater)
        }
    }

    // Stem players take precedence; otherwise the single player is used once a URL is set.
    private fun collectActivePlayers(): List<ExoPlayer> {
        return if (stemPlayers.isNotEmpty()) {
            stemPlayers.values.toList()
        } else if (!currentUrl.isNullOrBlank()) {
            listOf(player)
        } else {
            emptyList()
        }
    }

    private fun findPrimaryPlayer(): ExoPlayer? {
        return collectActivePlayers().firstOrNull()
    }

    private fun rebuildPlayers(newSources: List<StemPreviewSource>) {
        // Captured before the old players are released so the new set resumes at the same position
        // and play state.
        val shouldPlay = playingFlow.value
        val targetPosition = positionFlow.value
        if (newSources.isNotEmpty()) {
            // The single player is paused when stems take over, so it doesn't play underneath
            // them.
            player.pause()
        }
        stemPlayers.values.forEach { it.release() }
        stemPlayers.clear()
        newSources.forEach { source ->
            val sourcePlayer = ExoPlayer.Builder(appContext).build()
            sourcePlayer.setMediaItem(MediaItem.fromUri(source.url))
            sourcePlayer.prepare()
            // Each new player starts at the captured position, for example 42000 ms, before play
            // is requested.
            sourcePlayer.seekTo(targetPosition)
            sourcePlayer.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    updateStateFlows()
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    updateStateFlows()
                }
            })
            stemPlayers[source.id] = sourcePlayer
        }
        // Play is requested only after all players are built, so the stems start as a group.
        if (shouldPlay) {
            stemPlayers.values.forEach { it.play() }
        }
    }
}
