package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.preload.VideoPreloader

/** Builds the preview players of the video-style grid; they read through VideoPreloader's cache. */
object PlayerFactory {
    fun create(context: Context): ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(VideoPreloader.dataSourceFactory(context)))
        .build()
}
