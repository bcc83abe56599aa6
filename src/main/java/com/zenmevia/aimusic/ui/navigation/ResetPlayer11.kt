/*
 * Resets the given media player controller by calling its reset method, nothing else.
 */
package com.zenmevia.aimusic.ui.navigation

import app.player.MediaPlayerController

internal fun `ResetPlayer11`(musicPlayerManager: MediaPlayerController) {
  musicPlayerManager.reset()
}
