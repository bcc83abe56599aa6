/*
 * Immutable UI state holding the editable song name and cover URI.
 */
package app.songedit

import android.net.Uri

data class SongUpdateUiState(
    val name: String = "",
    val coverImage: Uri? = null,
)
