/*
 * Takes a player controller and returns a suspend coroutine block that calls its reset when run.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.coroutines.CoroutineScope

import app.player.MediaPlayerController

val resetMusicPlayerFirst: (musicPlayerManager: MediaPlayerController) -> suspend CoroutineScope.() -> Unit =
    { musicPlayerManager ->
        {
            musicPlayerManager.reset()
        }
    }
