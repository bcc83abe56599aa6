package com.zenmevia.aimusic.ui.navigation

import app.jalrovo.CreateLyricsViewModel

/** Prefill lyrics passed in the route arguments, if not blank. */
private fun applyPrefilledLyrics(
    args: CreateRoute,
    createLyricsViewModel: CreateLyricsViewModel,
) {
    // Null, empty or whitespace-only lyrics leave the view model unchanged.
    args.prefilledLyrics
        ?.takeIf { it.isNotBlank() }
        ?.let(createLyricsViewModel::setLyrics)
}
