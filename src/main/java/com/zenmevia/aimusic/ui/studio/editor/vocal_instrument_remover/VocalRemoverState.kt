/*
 * Immutable vocal remover state, defaulting to no taskId, progress false and the VOCAL_REMOVAL
 * tool.
 */
package com.zenmevia.aimusic.ui.studio.editor.vocal_instrument_remover

import studio.SeparationTool

data class VocalRemoverState(
    val taskId: String? = null,
    val progress: Boolean = false,
    val menuName: SeparationTool = SeparationTool.VOCAL_REMOVAL
)
