package app.gatekeeper

/**
 * Feature flag/gatekeeper pojo.
 */
data class GateKeeper(val name: String, val value: Boolean)
