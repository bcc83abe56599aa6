package paywall

import com.zenmevia.aimusic.R
import app.resources.StringIds

/**
 * The features the after-purchase dialog lists as unlocked, as chips in rows of two.
 */
enum class StemItem(val iconRes: Int, val titleRes: Int) {
    AI_SONG(R.drawable.ic_describe_song, StringIds.studio_paywall_feature_ai_song),
    AI_COVER(R.drawable.ic_tab_ai_cover, StringIds.studio_paywall_feature_ai_cover),
    HUM_MUSIC(R.drawable.ic_tab_hum, StringIds.studio_paywall_feature_hum_music),
    IMAGE_MUSIC(R.drawable.ic_image, StringIds.studio_paywall_feature_image_music),
    CHANGE_GENRE(R.drawable.ic_studio_change_genre, StringIds.change_genre),
}
