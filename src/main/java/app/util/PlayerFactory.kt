/*
 * Builds an ExoPlayer that loops one raw resource and starts playing as soon as it is prepared.
 */
package app.util

import android.content.Context

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer

fun createRawPlayer(context: Context, rawResId: Int): Player = ExoPlayer.Builder(context).build().apply {
    setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(rawResId)))
    // REPEAT_MODE_ONE loops the single item without end.
    repeatMode = Player.REPEAT_MODE_ONE
    playWhenReady = true
    prepare()
}
