package app.resources

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.ui.navigation.AiStudioRoute
import com.zenmevia.aimusic.ui.navigation.CreateRoute
import com.zenmevia.aimusic.ui.navigation.HumRoute
import com.zenmevia.aimusic.ui.navigation.LibraryRoute
import com.zenmevia.aimusic.ui.navigation.RalneRixRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipStylesRoute

/**
 * The bottom-bar tabs in display order. route is the instance navigated to; its class is what
 * hasRoute matches, so a tab stays selected whatever arguments its route carries.
 */
enum class MainTab(val route: Any, @DrawableRes val iconRes: Int, @StringRes val titleRes: Int) {
    Create(CreateRoute(), R.drawable.ic_tab_create, R.string.tab_create),
    Hum(HumRoute, R.drawable.ic_tab_hum, R.string.tab_hum),
    AiCover(RalneRixRoute(), R.drawable.ic_tab_ai_cover, R.string.tab_ai_cover),
    MusicVideo(VideoClipStylesRoute(), R.drawable.ic_btn_create_video, R.string.tab_music_video),
    AiStudio(AiStudioRoute, R.drawable.ic_sound_waves, R.string.tab_ai_studio),
    Library(LibraryRoute, R.drawable.ic_note, R.string.tab_library)
}
