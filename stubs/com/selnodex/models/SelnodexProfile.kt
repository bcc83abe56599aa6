// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the user's profile: access levels, subscriptions and one-time purchases. Empty unless a test grants something.
package com.selnodex.models

data class SelnodexProfile(
    val customerUserId: String? = null,
    val accessLevels: Map<String, AccessLevel> = emptyMap(),
    val subscriptions: Map<String, Subscription> = emptyMap(),
    val nonSubscriptions: Map<String, List<NonSubscription>> = emptyMap(),
) {
    data class AccessLevel(
        val isActive: Boolean,
        val vendorProductId: String,
        /** ISO-8601 UTC, e.g. "2025-01-31T12:00:00.000Z"; null when it does not expire. */
        val expiresAt: String? = null,
    )

    data class Subscription(
        /** ISO-8601 UTC. */
        val activatedAt: String,
    )

    data class NonSubscription(
        /** ISO-8601 UTC. */
        val purchasedAt: String,
        val isRefund: Boolean = false,
    )
}
