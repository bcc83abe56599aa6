/*
 * Takes a player controller and returns a coroutine block that resets the player each time it
 * runs.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.coroutines.CoroutineScope

import app.player.MediaPlayerController

val resetMusicPlayerSecond: (musicPlayerManager: MediaPlayerController) -> suspend CoroutineScope.() -> Unit =
    { musicPlayerManager ->
        {
            musicPlayerManager.reset()
        }
    }
