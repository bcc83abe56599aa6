/*
 * Immutable stem splitter state, defaulting to a null taskId, defaultStems() progress items,
 * disabled progress controls and no existing result.
 */
package com.zenmevia.aimusic.ui.studio.editor.stem_splitter

import app.stems.player.StemSplitterProgressItem
import app.stems.player.defaultStems

data class StemSplitterState(
    val taskId: String? = null,
    val progressItems: List<StemSplitterProgressItem> = defaultStems(),
    val areProgressControlsEnabled: Boolean = false,
    val hasExistingStemResult: Boolean = false,
)
