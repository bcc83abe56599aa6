package app.create.image

import app.resources.StringIds

/**
 * The recording type of the advanced options: value goes into a request's style tags, displayName
 * into the image prompt, labelRes is the sheet's tab.
 */
enum class RecordingStyle(val value: String, val displayName: String, val labelRes: Int) {
    STUDIO("studio", "Studio", StringIds.recording_studio),
    LIVE_CONCERT("live concert", "Live concert", StringIds.recording_live_concert),
}
