package callbacks

/**
 * Receives access level id -> active, as PremiumHelper.hasAccessLevel read it from the billing profile (an empty map
 * when the profile could not be read).
 */
fun interface AccessLevelsListener {
    fun accept(accessLevels: Map<String, Boolean>)
}
