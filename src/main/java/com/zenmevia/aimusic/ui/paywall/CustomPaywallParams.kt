package com.zenmevia.aimusic.ui.paywall

import ui.paywall.screens.PaywallPerk

/**
 * previewImg is optional and stays null unless the caller supplies one.
 */
data class CustomPaywallParams(
    val video: Int,
    val features: List<PaywallPerk>,
    val previewImg: Int? = null
)
