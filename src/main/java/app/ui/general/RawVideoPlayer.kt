/*
 * Plays a raw video resource with no controls inside a rounded teal box, which takes the video's
 * aspect ratio once the player reports one. An ExoPlayer is built and prepared for each rawRes. A
 * DisposableEffect attaches a player listener that forwards end of playback and frame size, plus a
 * lifecycle observer that pauses on pause or stop and resumes on resume. On dispose both are
 * removed and the player is stopped and released. The PlayerView is hosted through AndroidView.
 */
package app.ui.general

import android.net.Uri
import androidx.annotation.RawRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.ui.theme.AppColors

@Composable
fun RawVideoPlayer(
    modifier: Modifier = Modifier,
    @RawRes rawRes: Int,
    repeatMode: Int = Player.REPEAT_MODE_ALL,
    onEnded: () -> Unit = {}
) {
    val context = LocalContext.current
    val appContext = remember(context) { context.applicationContext }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The listener is created once per player, so it calls the latest onEnded through this state
    // instead of a stale lambda.
    val currentOnEnded by rememberUpdatedState(onEnded)
    // Stays null until the first nonzero frame size, and until then the box gets no aspect ratio.
    val videoAspectRatio = remember { mutableStateOf<Float?>(null) }

    val mediaItem = remember(rawRes) {
        MediaItem.fromUri(Uri.parse("android.resource://${appContext.packageName}/$rawRes"))
    }
    // Keyed on rawRes only, so repeatMode is applied just when a player is built.
    val player = remember(rawRes) {
        ExoPlayer.Builder(appContext).build().apply {
            setMediaItem(mediaItem)
            this.repeatMode = repeatMode
            playWhenReady = true
            prepare()
        }
    }

    // When rawRes changes, the new player restarts this effect, and onDispose releases the
    // previous player.
    DisposableEffect(player, lifecycleOwner) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) {
                    currentOnEnded()
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // Zero sizes are skipped to avoid dividing by zero; a 1080x1920 frame gives
                // 0.5625.
                if (videoSize.width > 0 && videoSize.height > 0) {
                    videoAspectRatio.value = videoSize.width.toFloat() / videoSize.height.toFloat()
                }
            }
        }

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // The player is idle after a stop or an error, so the media item is restored
                    // if none is set and the player is prepared again before playing.
                    if (player.playbackState == Player.STATE_IDLE) {
                        if (player.mediaItemCount == 0) {
                            player.setMediaItem(mediaItem)
                        }
                        player.prepare()
                    }
                    player.playWhenReady = true
                    player.play()
                }

                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                    player.playWhenReady = false
                    player.pause()
                }

                else -> Unit
            }
        }

        player.addListener(listener)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            player.removeListener(listener)
            // After release the player cannot be used again; a new one only comes from a changed
            // rawRes.
            player.stop()
            player.release()
        }
    }

    Box(
        modifier = modifier
            .then(videoAspectRatio.value?.let { Modifier.aspectRatio(it) } ?: Modifier)
            .background(AppColors.teal, RoundedCornerShape(12.dp))
    ) {
        // The factory binds the player once, and update rebinds when the remembered player is
        // replaced.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = player
                    useController = false
                    resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
                    // Keeps the last frame on screen when the player is reset, rather than
                    // blanking the view.
                    setKeepContentOnPlayerReset(true)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { playerView ->
                if (playerView.player !== player) {
                    playerView.player = player
                }
            }
        )
    }
}
