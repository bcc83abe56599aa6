/*
 * Lists the separation tools with label, icon and accent colour, and builds the same prefixed
 * generate and setting keys as the reimagine tools.
 */
package aistudio

import androidx.compose.ui.graphics.Color
import com.zenmevia.aimusic.R
import app.resources.StringIds

/**
 * No constant overrides isLocked or isVisible, so all three stay locked and hidden.
 */
enum class SeparationTool(
    val labelRes: Int,
    val iconRes: Int,
    val color: Color,
    val isLocked: Boolean = true,
    val isVisible: Boolean = false,
) {
    VOCAL_REMOVAL(
        labelRes = StringIds.vocal_remover,
        iconRes = R.drawable.ic_studio_vocal_remover,
        color = Color(0xFF3D86F5),
    ),
    INSTRUMENT_EXTRACTION(
        labelRes = StringIds.instrument_extractor,
        iconRes = R.drawable.ic_studio_instrument_extractor,
        color = Color(0xFFF4D33F),
    ),
    STEM_SEPARATION(
        labelRes = StringIds.full_stem_splitter,
        iconRes = R.drawable.ic_studio_full_steam_splitter,
        color = Color(0xFF3FF4AC),
    );

    companion object {
        /**
         * VOCAL_REMOVAL gives "g_vocal_removal"; a name that is not one of the three constants
         * makes valueOf throw IllegalArgumentException.
         */
        fun toGenerateKey(separationTool: String): String =
            "g_${SeparationTool.valueOf(separationTool).name.lowercase()}"

        /**
         * Because isVisible is false for every constant, this returns false for every tag.
         */
        fun matchesEnabledTag(tag: String): Boolean =
            entries.any { tool ->
                tool.isVisible && "g_${tool.name.lowercase()}" == tag
            }

        fun toSettingKey(separationTool: String): String =
            "s_${SeparationTool.valueOf(separationTool).name.lowercase()}"
    }
}
