/*
 * Models one generated song record with mutable fields for its audio, title, artwork, lyrics and
 * status, plus two values derived for display. The created time is formatted from milliseconds.
 * backgroundBrush builds a radial gradient from the stored hex color toward the theme background,
 * and because it is composable it can only be read during composition. GenerationStatus pairs each
 * state with a string resource and, for errors, a numeric code.
 */
package app.song.model

import androidx.annotation.StringRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.resources.StringIds
import app.util.ColorParser
import app.util.formatDateTime

data class SongEntity(
    val id: Int = 0,
    var audioUrl: String?,
    var title: String?,
    var imageUrl: String?,
    var duration: Double?,
    var createTime: Long? = System.currentTimeMillis(),
    var mediaType: String,
    var isFavorite: Boolean = false,
    var backgroundColorHex: String? = null,
    var taskId: String? = null,
    var status: String,
    var lyrics: String? = null,
    var studioName: String? = null,
    val vocalUrl: String? = null
) {
    /**
     * Null when createTime is null. Otherwise DateUtils.formatDateTime formats the millisecond value.
     */
    val formattedCreateTime: String?
        get() = createTime?.let { formatDateTime(it) }

    val backgroundBrush: Brush
        @Composable
        get() {
            // The property is a var, so it is copied to a local first; this lets the null check
            // smart-cast to a non-null String.
            val colorHex = backgroundColorHex
            val baseColor = if (colorHex != null) {
                ColorParser.parse(colorHex)
            } else {
                Color(0xFF3E1F47)
            }
            return Brush.radialGradient(
                colors = listOf(
                    baseColor,
                    MaterialTheme.colorScheme.background
                )
            )
        }


    companion object {}

    /**
     * code defaults to -1 for Generating and Success, while each error entry carries its own
     * number, such as 429 for ERROR_429 and 1 for ERROR_UNKNOWN.
     */
    enum class GenerationStatus(@StringRes val messageId: Int, val code: Int = -1) {
        Generating(StringIds.generating_text),
        Success(StringIds.generation_success_msg),
        ERROR_UNKNOWN(StringIds.error_message_1, 1),
        ERROR_400(StringIds.error_message_400, 400),
        ERROR_401(StringIds.error_message_401, 401),
        ERROR_402(StringIds.error_message_402, 402),
        ERROR_403(StringIds.error_message_403, 403),
        ERROR_404(StringIds.error_message_404, 404),
        ERROR_405(StringIds.error_message_405, 405),
        ERROR_413(StringIds.error_message_413, 413),
        ERROR_429(StringIds.error_message_429, 429),
        ERROR_430(StringIds.error_message_430, 430),
        ERROR_455(StringIds.error_message_455, 455),
        ERROR_500(StringIds.error_message_500, 500)
    }
}
