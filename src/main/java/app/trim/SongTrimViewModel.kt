/*
 * View model that trims a song file between two millisecond offsets by handing the work to
 * FfmpegManager inside the inherited runStudioTool flow, under the TRIM_SONG tool. runTrim passes
 * the store result, which may be null, unchanged to the callback supplied by runStudioTool.
 */
package app.trim

import android.app.Application
import studio.ReimagineTool
import app.music.repository.StoreResult
import app.studio.StudioViewModel
import audio.processing.FfmpegManager
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType

class SongTrimViewModel(application: Application) : StudioViewModel(application) {
    private val store = FfmpegManager(application)
    private fun runTrim(songFilePath: String, startMs: Long, endMs: Long, callback: (StoreResult?) -> Unit) {
        store.trimAudio(songFilePath, startMs, endMs, MediaType.TRIM_SONG) { result -> callback(result) }
    }
    fun trimSong(toolName: String?, songFilePath: String, startMs: Long, endMs: Long, onSuccess: (Any?) -> Unit, onError: (Any?) -> Unit) {
        runStudioTool(taskId = toolName, studioTool = ReimagineTool.TRIM_SONG, onError = onError, onSuccess = onSuccess) { callback -> runTrim(songFilePath, startMs, endMs, callback) }
    }
}
