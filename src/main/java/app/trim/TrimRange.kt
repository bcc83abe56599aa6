package app.trim

/**
 * The selected part of the track: start and end in ms, the start, end and selected share in percent
 * (what buildTrimRange computes), and the selection's length in ms.
 */
data class TrimRange(
    val start: Long,
    val end: Long,
    val startText: Int,
    val endText: Int,
    val selectedText: Int
) {
    val durationMs: Long get() = end - start
}
