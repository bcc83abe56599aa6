/*
 * Builds an ExoPlayer for one raw resource that loops that item without end and starts as soon as
 * it is prepared; the player is only returned, so the caller must release it.
 */
package app.util2

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer

fun createRawPlayer(context: Context, rawResId: Int): Player {
    val uri: Uri = RawResourceDataSource.buildRawResourceUri(rawResId)
    val player = ExoPlayer.Builder(context).build()
    player.setMediaItem(MediaItem.fromUri(uri))
    player.repeatMode = Player.REPEAT_MODE_ONE
    player.playWhenReady = true
    player.prepare()

    return player
}
