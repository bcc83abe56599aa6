package com.zenmevia.aimusic.ui.paywall

import paywall.PaywallBenefit

/**
 * productVideoRes is optional and stays null unless the caller supplies one.
 */
data class CustomPaywallParams(
    val videoRes: Int,
    val benefits: List<PaywallBenefit>,
    val productVideoRes: Int? = null
)
