/*
 * Lists the reimagine tools with label, icon, accent colour and lock and visibility flags, and
 * builds prefixed keys from tool names. Every tool keeps the locked default, and only CHANGE_GENRE
 * stays hidden.
 */
package aistudio

import androidx.compose.ui.graphics.Color
import com.zenmevia.aimusic.R
import app.resources.StringIds

enum class ReimagineTool(
    val labelRes: Int,
    val iconRes: Int,
    val color: Color,
    val isLocked: Boolean = true,
    val isVisible: Boolean = false
) {
    CHANGE_GENRE(
        labelRes = StringIds.change_genre,
        iconRes = R.drawable.ic_studio_change_genre,
        color = Color(0xFF19D4D4)
    ),
    TRIM_SONG(
        labelRes = StringIds.trim_song,
        iconRes = R.drawable.ic_studio_trim_song,
        color = Color(0xFF7CE236),
        isVisible = true
    ),
    ADJUST_SPEED(
        labelRes = StringIds.adjust_speed,
        iconRes = R.drawable.ic_studio_adjust_speed,
        color = Color(0xFFB356FF),
        isVisible = true
    ),
    CONVERT_FORMAT(
        labelRes = StringIds.convert_format,
        iconRes = R.drawable.ic_studio_convert_format,
        color = Color(0xFFFF5F7E),
        isVisible = true
    ),
    LYRIC_GENERATOR(
        labelRes = StringIds.lyric_generator,
        iconRes = R.drawable.ic_studio_lyric_generator,
        color = Color(0xFF4A8DFF),
        isVisible = true
    );

    companion object {
        /**
         * Builds the key for any constant, visible or not, e.g. "TRIM_SONG" gives "g_trim_song",
         * but valueOf throws IllegalArgumentException for an inexact name such as "trim_song".
         */
        fun toGenerateKey(reimagineTool: String): String =
            "g_${ReimagineTool.valueOf(reimagineTool).name.lowercase()}"

        /**
         * Only visible tools match, so "g_trim_song" returns true while "g_change_genre" returns
         * false.
         */
        fun matchesEnabledTag(tag: String): Boolean =
            entries.any { tool ->
                tool.isVisible && "g_${tool.name.lowercase()}" == tag
            }

        /**
         * Same lookup with the "s_" prefix, e.g. "ADJUST_SPEED" gives "s_adjust_speed".
         */
        fun toSettingKey(reimagineTool: String): String =
            "s_${ReimagineTool.valueOf(reimagineTool).name.lowercase()}"
    }
}
