/*
 * Serializable route with a tag; the free-trial animation flag defaults to false.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class PaywallRoute(
    val tag: String,
    val showFreeTrialAnimation: Boolean = false
)
