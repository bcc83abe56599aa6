/*
 * Starts a coroutine on the receiver scope to stop the player without blocking the caller.
 */
package com.zenmevia.aimusic.ui.navigation

import app.player.MusicPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.stopMusicPlayer9(musicPlayerManager: MusicPlayer) {
        launch { musicPlayerManager.stop() }
    }
