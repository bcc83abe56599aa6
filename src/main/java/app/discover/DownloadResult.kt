/*
 * Models a download's outcome: failure, or a ready file with its MIME type.
 */
package app.discover

import java.io.File

sealed interface DownloadResult {

    data object Failed : DownloadResult

    data class Ready(
        val file: File,
        val mimeType: String,
    ) : DownloadResult
}
