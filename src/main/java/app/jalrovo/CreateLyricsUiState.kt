/*
 * Immutable lyrics-screen state: the entered lyrics text and the advanced-options panel state.
 */
package app.jalrovo

import app.create.image.AdvancedOptionsState

data class CreateLyricsUiState(
    val lyrics: String = "",
    val advancedOptionsExpanded: Boolean = false,
    val advancedOptionsState: AdvancedOptionsState? = null,
)
