// Stand-in for Firebase Analytics (not served here): events, the user id and consent settings are kept in memory
// (readable through `events`, `userId`, `consent`); nothing is sent. One instance serves the whole process.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics internal constructor() {
    class RecordedEvent(val name: String, val params: Bundle?)

    private val recorded = CopyOnWriteArrayList<RecordedEvent>()
    private val consentState = mutableMapOf<ConsentType, ConsentStatus>()
    private val instanceId = UUID.randomUUID().toString().replace("-", "")

    /** Every event logged so far, oldest first. */
    val events: List<RecordedEvent> get() = recorded.toList()

    @Volatile
    var userId: String? = null
        private set

    val consent: Map<ConsentType, ConsentStatus> get() = synchronized(consentState) { consentState.toMap() }

    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    fun logEvent(name: String, params: Bundle?) {
        recorded.add(RecordedEvent(name, params?.let { Bundle(it) }))
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        synchronized(consentState) { consentState.putAll(consentSettings) }
    }

    enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    enum class ConsentStatus { GRANTED, DENIED }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val SCREEN_NAME = "screen_name"
        const val SCREEN_CLASS = "screen_class"
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
