/*
 * Copies the route's prefilled lyrics into the lyrics view model, skipping null, empty or
 * whitespace-only text.
 */
package com.zenmevia.aimusic.ui.navigation

import app.jalrovo.CreateLyricsViewModel

internal fun `SetPrefilledLyrics`(route: CreateRoute, createLyricsViewModel: CreateLyricsViewModel)
    {
    val prefilledLyrics = route.prefilledLyrics
    if (prefilledLyrics != null && !prefilledLyrics.isBlank()) {
       createLyricsViewModel.setLyrics(prefilledLyrics)
    }
}
