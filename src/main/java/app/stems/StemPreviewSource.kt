/*
 * Pairs a stem's id with the URL its player streams from.
 */
package app.stems

data class StemPreviewSource(
    val id: String,
    val url: String,
)
