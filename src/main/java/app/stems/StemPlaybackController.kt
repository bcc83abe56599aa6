/*
 * Plays a song either as one stream or as a set of separate stem streams kept in step, and
 * publishes playing, buffering, position and duration as state flows. setSource picks the mode:
 * non-blank stem URLs get one ExoPlayer each, otherwise the shared single player loads the source
 * id as a URI. Every public call first moves to the main thread. Each player's listener feeds into
 * updateState, which recomputes the flows and starts or stops a 100 ms position poll. applyLevels
 * turns mute, solo and level values into per-stem volumes.
 */
package app.stems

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
    private val context = context.applicationContext
    private val player: ExoPlayer = ExoPlayer.Builder(this.context).build()
    /**
     * Stem players keyed by stem id, in insertion order; when this map is non-empty, it replaces
     * the single player entirely.
     */
    private val playersById = linkedMapOf<String, ExoPlayer>()
    private var sourceId: String? = null
    private var stems: List<StemPreviewSource> = emptyList()

    private val playingState = MutableStateFlow(false)
    val playingStateFlow: StateFlow<Boolean> = playingState.asStateFlow()

    private val bufferingState = MutableStateFlow(false)
    val bufferingStateFlow: StateFlow<Boolean> = bufferingState.asStateFlow()

    private val positionState = MutableStateFlow(0L)
    val positionStateFlow: StateFlow<Long> = positionState.asStateFlow()

    private val durationState = MutableStateFlow(0L)
    val durationStateFlow: StateFlow<Long> = durationState.asStateFlow()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Samples the first player's position and re-posts itself every 100 ms only while playingState
     * is true, so a pause ends the loop.
     */
    private val positionUpdater = object : Runnable {
        override fun run() {
            firstPlayer?.let { p ->
                positionState.value = p.currentPosition.coerceAtLeast(0L)
            }
            if (playingState.value) {
                handler.postDelayed(this, 100L)
            }
        }
    }

    /**
     * Stem players take priority, and the single player counts only when a non-blank source id is
     * set. With no source the list is empty, so the playback calls do nothing.
     */
    private val players: List<ExoPlayer>
        get() = if (playersById.isNotEmpty()) playersById.values.toList() else if (!sourceId.isNullOrBlank()) listOf(player) else emptyList()

    private val firstPlayer: ExoPlayer?
        get() = players.firstOrNull()

    private fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    private fun updateState() {
        val list = players
        // If any one player is playing or buffering, the whole mix is reported that way. Duration
        // comes from the first player and is clamped because ExoPlayer reports an unset duration
        // as a negative constant.
        playingState.value = list.any { it.isPlaying }
        bufferingState.value = list.any { it.playbackState == Player.STATE_BUFFERING }
        durationState.value = list.firstOrNull()?.duration?.coerceAtLeast(0L) ?: 0L
        // Removing the callback before posting keeps exactly one poll loop alive, however often
        // state changes fire.
        handler.removeCallbacks(positionUpdater)
        if (playingState.value) {
            handler.post(positionUpdater)
        }
    }

    private fun rebuildPlayers(list: List<StemPreviewSource>) {
        // Old players are released before new ones are built, so their resources are freed. Each
        // new player is prepared at once and reports back through updateState.
        playersById.values.toList().forEach { it.release() }
        playersById.clear()
        list.forEach { source ->
            playersById[source.id] = ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(source.url))
                prepare()
                addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) = updateState()
                    override fun onPlaybackStateChanged(playbackState: Int) = updateState()
                })
            }
        }
    }

    fun applyLevels(levels: List<StemSplitterProgressItem>) {
        // Players are only touched on the main thread; other callers are re-posted there.
        if (!isMainThread()) {
            handler.post { applyLevels(levels) }
            return
        }
        if (playersById.isEmpty()) return
        // Any solo limits sound to soloed, unmuted stems; for example, with A soloed and B not, B
        // goes silent. Volume is the level clamped to 0..1, so 1.4 plays at 1. Levels are matched
        // by title against stem ids, and unmatched titles are skipped.
        val activeSolos = levels.filter { it.isSolo }.map { it.title }.toSet()
        levels.forEach { level ->
            val p = playersById[level.title] ?: return@forEach
            val audible = if (activeSolos.isEmpty()) !level.isMuted else (level.title in activeSolos && !level.isMuted)
            p.volume = if (!audible) 0f else level.progress.coerceIn(0f, 1f)
        }
    }

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) = updateState()
            override fun onPlaybackStateChanged(playbackState: Int) = updateState()
        })
    }

    fun seekTo(position: Long) {
        if (!isMainThread()) {
            handler.post { seekTo(position) }
            return
        }
        val safePos = position.coerceAtLeast(0L)
        players.forEach { it.seekTo(safePos) }
        positionState.value = safePos
    }

    fun seekBy(offset: Long) {
        if (!isMainThread()) {
            handler.post { seekBy(offset) }
            return
        }
        val p = firstPlayer ?: return
        // The offset is relative to the first player; for example, at 5000 ms an offset of -8000
        // gives 0.
        val target = (p.currentPosition + offset).coerceAtLeast(0L)
        seekTo(target)
    }

    fun setSource(
        sourceId: String?,
        stems: List<StemPreviewSource>,
        levels: List<StemSplitterProgressItem>,
    ) {
        if (!isMainThread()) {
            handler.post { setSource(sourceId, stems, levels) }
            return
        }
        // Blank URLs are dropped before comparing, and the stems count as the same only if the
        // id/url pairs match in the same order.
        val requested = stems.filter { it.url.isNotBlank() }
        val sameStems = requested.map { it.id to it.url } == this.stems.map { it.id to it.url }
        val sameSource = this.sourceId == sourceId
        // Any change stops the poll, pauses the single player and resets the shown position to 0.
        if (!sameStems || !sameSource) {
            handler.removeCallbacks(positionUpdater)
            player.pause()
            positionState.value = 0L
        }
        if (!sameStems) rebuildPlayers(requested)
        this.sourceId = sourceId
        this.stems = requested
        if (requested.isNotEmpty()) {
            applyLevels(levels)
        } else if (sourceId != null) {
            // The single player is reloaded only when its current URI differs from the source id,
            // so repeated calls with the same source keep the playback position.
            val current = player.currentMediaItem?.localConfiguration?.uri.toString()
            if (current != sourceId) {
                player.setMediaItem(MediaItem.fromUri(sourceId))
                player.prepare()
            }
            applyLevels(levels)
        } else {
            applyLevels(levels)
        }
        updateState()
    }

    fun pause() {
        if (!isMainThread()) {
            handler.post { pause() }
            return
        }
        players.forEach { it.pause() }
        updateState()
    }

    fun togglePlayback() {
        if (!isMainThread()) {
            handler.post { togglePlayback() }
            return
        }
        val list = players
        if (list.isEmpty()) return
        // A player counts as active if it is set to play and has not ended. If none is active and
        // any has ended, all players are rewound to 0 so they restart together.
        val active = list.any { it.playWhenReady && it.playbackState != Player.STATE_ENDED }
        if (active) {
            list.forEach { it.pause() }
        } else {
            if (list.any { it.playbackState == Player.STATE_ENDED }) list.forEach { it.seekTo(0L) }
            list.forEach { it.play() }
        }
        updateState()
    }

    fun release() {
        if (!isMainThread()) {
            handler.post { release() }
            return
        }
        // Stops polling first, then frees every player and resets all flows to idle values.
        handler.removeCallbacks(positionUpdater)
        player.release()
        playersById.values.forEach { it.release() }
        playersById.clear()
        playingState.value = false
        bufferingState.value = false
        positionState.value = 0L
        durationState.value = 0L
    }
}
