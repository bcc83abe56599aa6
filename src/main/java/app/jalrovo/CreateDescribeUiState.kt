/*
 * Immutable screen state holding the typed description, whether the advanced options panel is
 * open, and the applied options.
 */
package app.jalrovo

import app.create.image.AdvancedOptionsState

data class CreateDescribeUiState(
    val description: String = "",
    val advancedOptionsExpanded: Boolean = false,
    val advancedOptionsState: AdvancedOptionsState? = null)
