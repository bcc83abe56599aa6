package app.ui.song

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenmevia.aimusic.R

/**
 * The song player's menu row, in the order it shows: each entry's title labels its button (and keys
 * the row, so titles are distinct) and icon sits before the label. MORE opens the song's edit sheet.
 */
enum class MenuAction(@StringRes val title: Int, @DrawableRes val icon: Int) {
    CREATE_VIDEO(R.string.create_video, R.drawable.ic_btn_create_video),
    CHANGE_VOCAL(R.string.create_ai_cover, R.drawable.ic_tab_ai_cover),
    DOWNLOAD_AUDIO(R.string.download_audio, R.drawable.ic_upload_reverse),
    DOWNLOAD_VIDEO(R.string.download_video, R.drawable.ic_popup_video_clip),
    SHARE(R.string.share, R.drawable.ic_share),
    MORE(R.string.edit_song_name, R.drawable.ic_write_24dp),
}
