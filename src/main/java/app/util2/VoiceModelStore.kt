package app.util2

import android.content.Context
import app.util.AppPreferences

/**
 * The trained voice model ids, one per voice file name: the voice-train response's modelId is
 * saved under the name of the voice file it was trained from. Kept in the same place as
 * AppPreferences' voice model ids (MusicRepository.generateSongs writes there), so both read the
 * same ids.
 */
class VoiceModelStore private constructor(private val prefs: AppPreferences) {

    fun save(voiceFileName: String, modelId: String) = prefs.setVoiceModelId(voiceFileName, modelId)

    /** Null while the voice file has not been trained. */
    fun get(voiceFileName: String): String? = prefs.getVoiceModelId(voiceFileName)

    companion object {
        fun getInstance(context: Context): VoiceModelStore = VoiceModelStore(AppPreferences.getInstance(context))
    }
}
