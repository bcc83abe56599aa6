/*
 * Stops playback on the given music player and does nothing else.
 */
package com.zenmevia.aimusic.ui.navigation

import app.player.MusicPlayer

private fun stopPlayerFor11(musicPlayerManager: MusicPlayer) {
    musicPlayerManager.stop()
}
