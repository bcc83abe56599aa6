/*
 * Wraps one ExoPlayer in a lazily created process-wide singleton and mirrors its state into
 * StateFlows for the UI: current song, source, queue, index, loading, playing, position and
 * duration. The play methods write the queue and index flows before loading items into the player,
 * so the player listener can map its current item index back to a song in playlistState. The
 * listener sets the playing flag, starts and stops a 100 ms position poller on a main-thread
 * handler, debounces the loading flag and reads the duration. Navigation moves within the stored
 * queue and seeks the player to the same index.
 */
package app.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.song.model.SongEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Process-wide player. getInstance() hands out one shared instance built from the application context,
 * so no Activity is kept alive by it.
 */
class MusicPlayer private constructor(context: Context) {
    companion object {
        @Volatile
        private var instance: MusicPlayer? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second null check inside synchronized stops two threads that both saw null from each
         * building a player.
         */
        fun getInstance(context: Context): MusicPlayer {
            return instance ?: synchronized(this) {
                instance ?: MusicPlayer(context.applicationContext)
                    .also {
                        instance = it
                    }
            }
        }
    }

    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private val currentSongState: MutableStateFlow<SongEntity?> = MutableStateFlow(value = null)

    val currentSongFlow: StateFlow<SongEntity?> = currentSongState.asStateFlow()

    private val sourceState: MutableStateFlow<PlaySource> = MutableStateFlow(value = PlaySource.Library)
    val sourceFlow: StateFlow<PlaySource> = sourceState.asStateFlow()
    private val playlistState: MutableStateFlow<List<SongEntity>> = MutableStateFlow(value = emptyList())
    val playlistFlow: StateFlow<List<SongEntity>> = playlistState.asStateFlow()
    /**
     * -1 means no queue position; stop sets it, and so does playSong when the source keeps no
     * queue.
     */
    private val indexState: MutableStateFlow<Int> = MutableStateFlow(value = -1)
    val indexFlow: StateFlow<Int> = indexState.asStateFlow()
    private val isLoadingState: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
    val isLoadingFlow: StateFlow<Boolean> = isLoadingState.asStateFlow()
    private val isPlayingState: MutableStateFlow<Boolean> = MutableStateFlow(value = false)

    val isPlayingFlow: StateFlow<Boolean> = isPlayingState.asStateFlow()

    private val positionState: MutableStateFlow<Long> = MutableStateFlow(value = 0L)
    val positionFlow: StateFlow<Long> = positionState.asStateFlow()
    private val durationState: MutableStateFlow<Long> = MutableStateFlow(value = 0L)
    val durationFlow: StateFlow<Long> = durationState.asStateFlow()
    /**
     * Both runnables below are posted on this main-looper handler, so their flow writes happen on
     * the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Clears the loading flag once buffering has been over for a short while
    private val resetLoadingRunnable = Runnable {
        isLoadingState.value = false
    }

    /**
     * Reschedules itself every 100 ms for as long as it stays posted, but writes the position only
     * while the playing flag is true; the listener removes it when playback stops.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            if (isPlayingState.value == true) {
                positionState.value = player.getCurrentPosition()
            }
            handler.postDelayed(this, 100)
        }
    }

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                isPlayingState.value = isPlaying
                if (isPlaying) {
                    handler.post(progressUpdater)
                } else {
                    handler.removeCallbacks(progressUpdater)
                }
            }

            // Looks up the player's new index in playlistState; when that index holds no song, as
            // after playSong with an empty queue, every flow keeps its value.
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                val index = player.getCurrentMediaItemIndex()
                val song: SongEntity? = playlistState.value.orEmpty()
                    .getOrNull(index = index)

                if (song != null) {
                    indexState.value = index
                    currentSongState.value = song
                    positionState.value = 0
                    // The player may stay ready across an automatic transition, so the new item's
                    // duration is read here as well (0 while still unknown).
                    durationState.value = maxOf(a = player.getDuration(), b = 0L)
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Entering buffering cancels any pending reset and raises the flag at once; any
                // other state schedules the reset 400 ms later, so buffering that returns within
                // that window keeps the flag set instead of toggling it.
                if (playbackState == Player.STATE_BUFFERING) {
                    handler.removeCallbacks(resetLoadingRunnable)
                    isLoadingState.value = true
                } else {
                    handler.removeCallbacks(resetLoadingRunnable)
                    handler.postDelayed(resetLoadingRunnable, 400)
                }

                if (playbackState == Player.STATE_READY) {
                    durationState.value = maxOf(a = player.getDuration(), b = 0L)
                }
            }
        })
    }


    /**
     * Example: at index 2 it seeks the player to item 1 and returns that song; at index 0 or -1
     * the target is out of range, getOrNull gives null and nothing changes.
     */
    fun playPrevious(): SongEntity? {
        val queue = playlistState.value.orEmpty()
        val nextIndex = indexState.value.minus(other = 1)
        val nextSong: SongEntity? = queue.getOrNull(index = nextIndex)

        if (nextSong != null) {
            indexState.value = nextIndex
            currentSongState.value = nextSong
            player.seekTo(nextIndex, 0L)
            player.play()
            return nextSong
        }

        return null
    }


    /**
     * At the last index, or with an empty queue, getOrNull gives null and the player is left
     * untouched.
     */
    fun playNext(): SongEntity? {
        val queue = playlistState.value.orEmpty()
        val nextIndex = indexState.value + 1
        val nextSong: SongEntity? = queue.getOrNull(index = nextIndex)

        if (nextSong != null) {
            indexState.value = nextIndex
            currentSongState.value = nextSong
            player.seekTo(nextIndex, 0L)
            player.play()
            return nextSong
        }

        return null
    }

    /**
     * Songs without a usable audioUrl are dropped first, so startIndex counts positions in the
     * filtered list; if none remain it returns null and leaves all state as it was.
     */
    fun playSongs(songs: List<SongEntity>, startIndex: Int, source: PlaySource): SongEntity? {
        val queue = songs
            .filter { song -> !song.audioUrl.isNullOrBlank() }

        if (queue.isEmpty()) {
            return null
        }

        // Indexes past the end are clamped: startIndex 5 with three playable songs starts at index
        // 2.
        val safeIndex = startIndex.coerceAtMost(maximumValue = queue.lastIndex)
        // Every song left after the filter has a non-blank audioUrl, so no item is dropped here
        // and item indices match queue indices.
        val mediaItems = queue.mapNotNull { song -> MediaItems.toMediaItem(song) }
        val selectedSong: SongEntity = queue[safeIndex]

        sourceState.value = source
        // The queue is published before setMediaItems so that the transition callback finds the
        // song at the player's index.
        playlistState.value = queue
        indexState.value = safeIndex
        currentSongState.value = selectedSong

        player.setMediaItems(mediaItems, safeIndex, 0L)
        player.prepare()
        player.play()

        return selectedSong
    }

    /**
     * Choosing the current song again, compared by key, toggles between pause and play and
     * restarts from zero if playback had ended; a different song replaces the player's content
     * with that single item.
     */
    fun playSong(song: SongEntity?, source: PlaySource = PlaySource.Library) {
        val normalizedSong: SongEntity? = song

        if (MediaItems.isSameSong(a = currentSongState.value, b = normalizedSong)) {
            if (player.isPlaying) {
                player.pause()
            } else {
                if (player.playbackState == Player.STATE_ENDED) {
                    player.seekTo(0)
                }
                player.play()
            }
            return
        }
        // A null song, or one with a null or blank audioUrl, returns here with no state changed.
        val mediaItem = MediaItems.toMediaItem(song = normalizedSong ?: return,) ?: return

        sourceState.value = source

        // When keepsQueue() is true the song becomes a one-song queue at index 0; otherwise the
        // queue is empty with index -1, so playNext and playPrevious return null.
        val queue = when {
            source.keepsQueue() -> listOf(normalizedSong)
            else -> emptyList()
        }

        playlistState.value = queue
        indexState.value = if (source.keepsQueue()) 0 else -1
        currentSongState.value = normalizedSong

        player.setMediaItem(mediaItem)

        player.prepare()
        player.play()
    }

    /**
     * The position is written at once because the poller leaves it unchanged while paused.
     */
    fun seekTo(position: Long) {
        val finalPosition: Long = position
        player.seekTo(finalPosition)
        positionState.value = finalPosition
    }

    //handle speed player
    fun setSpeed(speed: Float) {
        // Only the speed is passed, so the pitch stays at the PlaybackParameters default of 1.
        player.playbackParameters = PlaybackParameters(
            // Giới hạn tốc độ (từ 0.5x đến 2.0x)
            speed.coerceIn(
                minimumValue = 0.5f,
                maximumValue = 2.0f,
            ),
        )
    }

    fun rewind() {
        // Moves back 10,000 ms (10 s); fastForward below moves forward by the same step.
        player.seekTo(player.currentPosition - 10000)
    }

    fun fastForward() {
        player.seekTo(player.currentPosition + 10000)
    }

    /**
     * Replaces the current song only when the given one has the same key, so updated fields of the
     * playing song reach observers; any other song, or null while a song is current, is ignored.
     */
    fun updateCurrentSong(song: SongEntity?) {
        if (MediaItems.isSameSong(a = currentSongState.value, b = song)) {
            currentSongState.value = song
        }
    }

    /**
     * Pauses the player without clearing its items, cancels a pending loading reset and returns
     * every flow to its initial value.
     */
    fun stop() {
        player.pause()
        handler.removeCallbacks(resetLoadingRunnable)

        currentSongState.value = null
        sourceState.value = PlaySource.Library
        playlistState.value = emptyList()
        indexState.value = -1

        isLoadingState.value = false
        isPlayingState.value = false
        positionState.value = 0L
        durationState.value = 0L
    }

    fun pause() {
        player.pause()
    }

    fun resume() {
        // After playback has ended, the player seeks to the start and is prepared again, so play
        // restarts the current item.
        if (player.playbackState == Player.STATE_ENDED) {
            player.seekTo(0L)
            player.prepare()
        }

        player.play()
    }
}
