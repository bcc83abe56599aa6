/*
 * Holds one generated song's stored fields and derives display values from them. The background
 * brush blends the song's parsed hex color, or a fixed fallback when none is set, radially into
 * the theme surface color, so it can only be read inside composition. GenerationStatus pairs each
 * generation state with a message string resource and, for errors, a numeric code.
 */
package app.song

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.gallador.main.R
import app.util2.ColorParser
import app.util2.formatDate

/**
 * Song entity
 */
data class SongEntity(
    val id: Int = 0,
    val audioUrl: String?,
    val title: String?,
    val imageUrl: String?,
    val duration: Double?,
    val createTime: Long? = System.currentTimeMillis(),
    val mediaType: String,
    val isFavorite: Boolean = false,
    val backgroundColorHex: String? = null,
    val taskId: String? = null,
    val status: String,
    val lyrics: String? = null,
    val studioName: String? = null,
    val vocalUrl: String? = null,
    val sharedWithCommunity: Boolean = false
) {
    companion object

    val backgroundBrush: Brush
        @Composable
        get() = Brush.radialGradient(
            colors = listOf(
                if (backgroundColorHex != null) ColorParser.toColor(backgroundColorHex) else Color(0xFF3E1F47),
                MaterialTheme.colorScheme.surface
            )
        )

    /**
     * Null whenever createTime is null; createTime defaults to the construction time, but callers
     * may pass null.
     */
    val formattedCreateTime: String?
        get() = createTime?.formatDate()

    // Instrument extraction results are played from the vocal url
    val playableUrl: String?
        get() =
            if (studioName == "INSTRUMENT_EXTRACTION")
                /**
                 * Null here if vocalUrl is unset, even when audioUrl exists; the string match is
                 * exact and case-sensitive.
                 */
                vocalUrl
            else
                audioUrl

    /**
     * httpCode stays -1 for the non-error states; ERROR_UNKNOWN uses 1, which is not an HTTP
     * status.
     */
    enum class GenerationStatus(
        val messageRes: Int,
        val httpCode: Int = -1,
    ) {
        Generating(R.string.generating_text),
        Success(R.string.generation_success_msg),
        ERROR_UNKNOWN(R.string.error_message_1, 1),
        ERROR_400(R.string.error_message_400, 400),
        ERROR_401(R.string.error_message_401, 401),
        ERROR_402(R.string.error_message_402, 402),
        ERROR_403(R.string.error_message_403, 403),
        ERROR_404(R.string.error_message_404, 404),
        ERROR_405(R.string.error_message_405, 405),
        ERROR_413(R.string.error_message_413, 413),
        ERROR_429(R.string.error_message_429, 429),
        ERROR_430(R.string.error_message_430, 430),
        ERROR_455(R.string.error_message_455, 455),
        ERROR_500(R.string.error_message_500, 500),
        ;
    }
}
