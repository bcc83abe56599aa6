package studio

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import app.resources.StringIds
import com.zenmevia.aimusic.R

/**
 * Every entry sets isPremium = true, so hasToolForTag accepts the generated tag of each of these
 * three tools.
 */
enum class SeparationTool(
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    val color: Color,
    val isAvailable: Boolean = true,
    val isPremium: Boolean = false
) {
    VOCAL_REMOVAL(
        labelRes = StringIds.vocal_remover,
        iconRes = R.drawable.ic_studio_vocal_remover,
        color = Color(0xFF3D86F5),
        isAvailable = true,
        isPremium = true
    ),
    INSTRUMENT_EXTRACTION(
        labelRes = StringIds.instrument_extractor,
        iconRes = R.drawable.ic_studio_instrument_extractor,
        color = Color(0xFFF4D33F),
        isAvailable = true,
        isPremium = true
    ),
    STEM_SEPARATION(
        labelRes = StringIds.full_stem_splitter,
        iconRes = R.drawable.ic_studio_full_steam_splitter,
        color = Color(0xFF3FF4AC),
        isAvailable = true,
        isPremium = true
    );

    companion object {
        /**
         * Converts SeparationTool enum to generated tag format.
         * @param separationTool Enum name as string (e.g., "VOCAL_REMOVAL")
         * @return Tag in format "g_{lowercase}" (e.g., "g_vocal_removal")
         */
        fun toGeneratedTag(separationTool: String): String {
            // valueOf throws IllegalArgumentException for an unknown or wrongly cased name. For
            // example "STEM_SEPARATION" gives "g_stem_separation".
            return "g_${SeparationTool.valueOf(separationTool).name.lowercase()}"
        }

        /**
         * Checks if the given tag exists as a generated tag in SeparationTool.
         * @param tag Tag to check (e.g., "g_vocal_removal")
         * @return true if tag corresponds to a premium SeparationTool, false otherwise
         */
        fun hasToolForTag(tag: String): Boolean {
            // The match is an exact string comparison against "g_" plus the lowercased name. "s_"
            // tags and uppercase input return false.
            return entries.any { tool ->
                tool.isPremium &&
                        tag == "g_${tool.name.lowercase()}"
            }
        }

        fun toStudioTag(separationTool: String): String {
            // Same lookup rule with an "s_" prefix, for example "VOCAL_REMOVAL" gives
            // "s_vocal_removal".
            return "s_${SeparationTool.valueOf(separationTool).name.lowercase()}"
        }
    }
}
