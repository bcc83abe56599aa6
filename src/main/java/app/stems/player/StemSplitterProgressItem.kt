/*
 * Per-stem mixer setting: progress is used as volume, with mute and solo flags.
 */
package app.stems.player

data class StemSplitterProgressItem(
    val title: String,
    val titleRes: Int,
    val stemUrl: String? = null,
    val progress: Float,
    val isMuted: Boolean = false,
    val isSolo: Boolean = false,
)
