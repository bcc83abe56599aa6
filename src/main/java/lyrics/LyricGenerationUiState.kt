/*
 * Holds the current lyrics text and whether a generation request is in progress.
 */
package lyrics

data class LyricGenerationUiState(
    val lyrics: String = "",
    val progress: Boolean = false
)
