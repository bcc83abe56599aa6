package generation

import androidx.annotation.StringRes
import app.resources.StringIds

/** The Library pager's tabs, in page order; pageIndex is the pager page each one shows. */
enum class LibraryTab(val pageIndex: Int, @StringRes val stringRes: Int) {
    MY_MUSIC(0, StringIds.library_my_songs),
    MY_COVERS(1, StringIds.library_my_covers),
    MY_CLIPS(2, StringIds.library_my_clips);
}
