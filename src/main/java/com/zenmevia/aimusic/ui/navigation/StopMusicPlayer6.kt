/*
 * Stops the given player in a new coroutine of the receiver scope, returning at once.
 */
package com.zenmevia.aimusic.ui.navigation

import app.player.MusicPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.stopMusicPlayer6(musicPlayerManager: MusicPlayer) {
        launch { musicPlayerManager.stop() }
    }
