/*
 * Per-stem mixer values: title matches a stem id, progress sets volume, mute and solo gate it.
 */
package app.stems

data class StemSplitterProgressItem(
    val title: String,
    val titleRes: Int,
    val stemUrl: String? = null,
    val progress: Float,
    val isMuted: Boolean = false,
    val isSolo: Boolean = false,
)
