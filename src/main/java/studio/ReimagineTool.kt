package studio

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import app.resources.StringIds
import com.zenmevia.aimusic.R

/**
 * isAvailable defaults to true and isPremium to false. An entry that omits isPremium is free,
 * which makes CHANGE_GENRE the only non-premium tool here.
 */
enum class ReimagineTool(
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    val color: Color,
    val isAvailable: Boolean = true,
    val isPremium: Boolean = false
) {
    CHANGE_GENRE(
        labelRes = StringIds.change_genre,
        iconRes = R.drawable.ic_studio_change_genre,
        color = Color(0xFF19D4D4),
        isAvailable = true
    ),
    TRIM_SONG(
        labelRes = StringIds.trim_song,
        iconRes = R.drawable.ic_studio_trim_song,
        color = Color(0xFF7CE236),
        isAvailable = true,
        isPremium = true
    ),
    ADJUST_SPEED(
        labelRes = StringIds.adjust_speed,
        iconRes = R.drawable.ic_studio_adjust_speed,
        color = Color(0xFFB356FF),
        isAvailable = true,
        isPremium = true
    ),
    CONVERT_FORMAT(
        labelRes = StringIds.convert_format,
        iconRes = R.drawable.ic_studio_convert_format,
        color = Color(0xFFFF5F7E),
        isAvailable = true,
        isPremium = true
    ),
    LYRIC_GENERATOR(
        labelRes = StringIds.lyric_generator,
        iconRes = R.drawable.ic_studio_lyric_generator,
        color = Color(0xFF4A8DFF),
        isAvailable = true,
        isPremium = true
    );


    companion object {
        /**
         * Converts ReimagineTool enum to generated tag format.
         * @param reimagineTool Enum name as string (e.g., "CHANGE_GENRE")
         * @return Tag in format "g_{lowercase}" (e.g., "g_change_genre")
         */
        fun toGeneratedTag(reimagineTool: String): String {
            // valueOf throws IllegalArgumentException for any string that is not an exact,
            // case-sensitive entry name. For a valid name the result is the input lowercased, for
            // example "TRIM_SONG" gives "g_trim_song".
            return "g_${ReimagineTool.valueOf(reimagineTool).name.lowercase()}"
        }

        /**
         * Checks if the given tag exists as a generated tag in ReimagineTool.
         * @param tag Tag to check (e.g., "g_change_genre")
         * @return true if tag corresponds to a premium ReimagineTool, false otherwise
         */
        fun hasToolForTag(tag: String): Boolean {
            // Only premium entries match, so this returns false for "g_change_genre", even though
            // toGeneratedTag produces it. The match is exact, so uppercase or "s_" tags also
            // return false.
            return entries.any { tool ->
                tool.isPremium && tag == "g_${tool.name.lowercase()}"
            }
        }

        fun toStudioTag(reimagineTool: String): String {
            // Same lookup and exception rule as toGeneratedTag, but with an "s_" prefix, for
            // example "ADJUST_SPEED" gives "s_adjust_speed". hasToolForTag never matches these
            // tags.
            return "s_${ReimagineTool.valueOf(reimagineTool).name.lowercase()}"
        }
    }
}
