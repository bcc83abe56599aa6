// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android 5.x, not served here):
// the SDK entry point. Nothing is sent anywhere: the config, events and partner parameters are kept in memory, and
// with no Adjust server there is no device id (adid) and no attribution, so those reads answer null.
package com.adjust.sdk

object Adjust {
    private val lock = Any()
    private var config: AdjustConfig? = null
    private val trackedEvents = mutableListOf<String>()
    private val globalPartnerParameters = linkedMapOf<String, String>()

    /** Keeps the config; the app token unlocks nothing. */
    @JvmStatic
    fun initSdk(adjustConfig: AdjustConfig) {
        synchronized(lock) { config = adjustConfig }
    }

    /** Keeps the event token; nothing is sent. */
    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        synchronized(lock) { trackedEvents += event.eventToken }
    }

    @JvmStatic
    fun addGlobalPartnerParameter(key: String, value: String) {
        synchronized(lock) { globalPartnerParameters[key] = value }
    }

    /** No Adjust server gives this device an id: the listener hears null. */
    @JvmStatic
    fun getAdid(listener: OnAdidReadListener) {
        listener.onAdidRead(null)
    }

    /** No Adjust server attributes this install: the listener hears null. */
    @JvmStatic
    fun getAttribution(listener: OnAttributionReadListener) {
        listener.onAttributionRead(null)
    }
}
