/*
 * Identifies one stem by id and the URL its player loads.
 */
package app.stems.player

data class StemPreviewSource(
    val id: String,
    val url: String,
)
