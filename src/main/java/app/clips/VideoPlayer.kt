/*
 * Adapts a Media3 ExoPlayer to Compose. rememberExoPlayer builds one player per composition, turns
 * a local file path or URL into a URI, and loads it once with autoplay. ExoPlayerView inflates a
 * PlayerView and attaches that player only while it is not hidden. VideoPlayerSeekBar is a Slider
 * over 0..maxValue. The extension functions stop or release the player and swallow any Throwable.
 * rememberExoPlayer never releases the player itself, so releasing is left to the caller through
 * releasePlayer.
 */
package app.clips

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.net.toUri

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import com.zenmevia.aimusic.R

import java.io.File

@Composable
fun ExoPlayerView(
    exoPlayer: ExoPlayer,
    hidden: Boolean,
    modifier: Modifier = Modifier
) {
    // factory runs once to create the view, while update runs on every recomposition, so toggling
    // hidden detaches or reattaches the player and fades the view without inflating it again.
    androidx.compose.ui.viewinterop.AndroidView(
        factory = { ctx: Context ->
            val view = LayoutInflater.from(ctx).inflate(R.layout.view_video_result_player, null, false) as PlayerView

            view.apply {

                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

                // The built-in controller is disabled; seeking goes through VideoPlayerSeekBar
                // instead.
                useController = false

                useArtwork = false

                keepScreenOn = true

                // With this set to false, setting player to null clears the last frame, so the
                // shutter color shows instead of a frozen image.
                setKeepContentOnPlayerReset(false)

                setShutterBackgroundColor(Color.Black.toArgb())

                // 设置初始 player 和 alpha
                this.player = if (hidden) null else exoPlayer
                alpha = if (hidden) 0f else 1f
            }
        },
        modifier = modifier,
        update = { view ->
            // 更新 alpha 和 player
            view.player = if (hidden) null else exoPlayer
            view.alpha = if (hidden) 0f else 1f
        }
    )
}

@Composable
fun VideoPlayerSeekBar(
    value: Float,
    maxValue: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    modifier: Modifier = Modifier
) {
    val interactionSource = remember { MutableInteractionSource() }

    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        onValueChangeFinished = onValueChangeFinished,
        interactionSource = interactionSource,
        thumb = VideoScreensSingletons.sliderThumb,
        track = VideoScreensSingletons.sliderTrack,
        valueRange = 0f..maxValue
    )
}

/**
 * Aliases the state's value so the load-once check in rememberExoPlayer reads by name.
 */
private var MutableState<Boolean>.isPrepared: Boolean
    get() = value
    set(v) { value = v }

@Composable
fun rememberExoPlayer(videoFilePath: String?, videoUrl: String?): ExoPlayer {
    val context = LocalContext.current

    // remember has no keys, so the same player survives changes to videoFilePath or videoUrl.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
        }
    }

    // This flag is also unkeyed, so once the first non-null URI has been loaded, later URI changes
    // are not loaded into the player.
    val prepared = remember { mutableStateOf(false) }

    // 解析视频 URI
    val videoUri = remember(videoFilePath, videoUrl) {

        when {
            !videoFilePath.isNullOrBlank() -> {
                val file = File(videoFilePath)
                if (file.exists()) Uri.fromFile(file) else videoFilePath.toUri()
            }

            !videoUrl.isNullOrBlank() -> {
                videoUrl.toUri()
            }

            else -> null
        }
    }

    LaunchedEffect(exoPlayer, videoUri) {
        if (videoUri != null && !prepared.isPrepared) {

            // The flag is set before loading, so a relaunch of this effect skips setMediaItem and
            // prepare.
            prepared.isPrepared = true

            exoPlayer.setMediaItem(MediaItem.fromUri(videoUri))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }

    return exoPlayer
}

fun ExoPlayer.releasePlayer() {
    try {
        // 释放资源
        release()
    } catch (e: Throwable) {}
}

/**
 * Leaves the player idle with an empty playlist. It can still be reused, but rememberExoPlayer
 * will not reload it because its prepared flag stays true.
 */
fun ExoPlayer.stopAndClearPlayer() {
    try {
        playWhenReady = false
        pause()
        stop()
        clearMediaItems()
    } catch (e: Throwable) {}
}
