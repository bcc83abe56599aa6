/*
 * Stores app flags and small strings in a private SharedPreferences file named "app_settings",
 * with a typed getter and setter for each fixed key. One process-wide instance is built lazily by
 * the companion's locked check and tied to the application context. A key that was never written
 * reads as false for booleans and null for strings. Setters use the KTX edit block, which applies
 * the change asynchronously by default.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * The private constructor means instances come only from getInstance.
 */
class AppPreferences private constructor (context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun getNotifyMeDialogLastShownDate(): String? {
        return prefs.getString("notify_me_dialog_last_shown_date", null)
    }

    fun setNotifyMeDialogLastShownDate(date: String) {
        prefs.edit { putString("notify_me_dialog_last_shown_date", date) }
    }

    fun isRemoteDbFetched(): Boolean {
        return prefs.getBoolean("remote_db_fetched", false)
    }

    fun setRemoteDbFetched(fetched: Boolean) {
        prefs.edit { putBoolean("remote_db_fetched", fetched) }
    }

    fun isSampleSongsFetched(): Boolean {
        return prefs.getBoolean("sample_songs_fetched", false)
    }

    fun setSampleSongsFetched(fetched: Boolean) {
        prefs.edit { putBoolean("sample_songs_fetched", fetched) }
    }

    fun isSampleVideoFetched(): Boolean {
        return prefs.getBoolean("sample_video_fetched", false)
    }

    fun setSampleVideoFetched(fetched: Boolean) {
        prefs.edit { putBoolean("sample_video_fetched", fetched) }
    }

    fun isSampleTutorialSongsFetched(): Boolean {
        return prefs.getBoolean("sample_tutorial_songs_fetched", false)
    }

    fun setSampleTutorialSongsFetched(fetched: Boolean) {
        prefs.edit { putBoolean("sample_tutorial_songs_fetched", fetched) }
    }

    /**
     * The key carries the voice file name, e.g. "a.wav" becomes "voice_model_id_a.wav", so each
     * file keeps its own model id.
     */
    fun getVoiceModelId(voiceFileName: String): String? =
        prefs.getString("voice_model_id_$voiceFileName", null)

    fun setVoiceModelId(voiceFileName: String, modelId: String) {
        prefs.edit { putString("voice_model_id_$voiceFileName", modelId) }
    }

    fun isRateShownAfterSongGenerateSuccess(): Boolean {
        return prefs.getBoolean("rate_shown_after_song_generate_success", false)
    }

    fun setRateShownAfterSongGenerateSuccess(shown: Boolean) {
        prefs.edit { putBoolean("rate_shown_after_song_generate_success", shown) }
    }


    companion object {
        /**
         * Volatile lets other threads see the published instance without taking the lock.
         */
        @Volatile
        private var INSTANCE: AppPreferences? = null

        fun getInstance(context: Context): AppPreferences {
            return INSTANCE ?: synchronized(this) {
                // The second null check stops two threads that both saw null from building two
                // instances, and applicationContext keeps an Activity from being retained.
                INSTANCE ?: AppPreferences(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
