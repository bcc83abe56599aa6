/*
 * Models a download in progress, whose progress value may be null.
 */
package app.discover

sealed interface DownloadState {
    data class Downloading(
        val progress: Float?,
    ) : DownloadState
}
