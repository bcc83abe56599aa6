/*
 * Stops the given player asynchronously, in a coroutine launched on the receiver scope.
 */
package com.zenmevia.aimusic.ui.navigation

import app.player.MusicPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.stopMusicPlayer8(musicPlayerManager: MusicPlayer) {
        launch { musicPlayerManager.stop() }
    }
