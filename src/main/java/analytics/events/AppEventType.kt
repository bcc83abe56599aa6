/*
 * Maps raw type strings to enum values; "CUSTOM_APP_EVENTS" becomes CUSTOM, and any unknown string
 * becomes OTHER.
 */
package analytics.events

enum class AppEventType {
    MOBILE_APP_INSTALL, CUSTOM, OTHER;

    companion object {
        fun fromRawValue(rawValue: String): AppEventType {
            return when (rawValue) {
                "MOBILE_APP_INSTALL" -> MOBILE_APP_INSTALL
                "CUSTOM_APP_EVENTS" -> CUSTOM
                else -> OTHER
            }
        }
    }
}
