/*
 * Launches a coroutine in the receiver scope that stops the player; the caller does not wait.
 */
package com.zenmevia.aimusic.ui.navigation

import app.player.MusicPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.stopMusicPlayer7(musicPlayerManager: MusicPlayer) {
        launch { musicPlayerManager.stop() }
    }
