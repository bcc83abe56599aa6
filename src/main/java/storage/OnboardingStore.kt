package storage

import android.content.Context

/**
 * The one "onboarding completed" preference: the splash reads it, the end of onboarding sets it.
 */
class OnboardingStore private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE)

    fun isCompleted(): Boolean = prefs.getBoolean(KEY_COMPLETED, false)

    fun setOnboardingCompleted() {
        prefs.edit().putBoolean(KEY_COMPLETED, true).apply()
    }

    companion object {
        private const val KEY_COMPLETED = "onboarding_completed"

        fun get(context: Context): OnboardingStore = OnboardingStore(context)
    }
}
