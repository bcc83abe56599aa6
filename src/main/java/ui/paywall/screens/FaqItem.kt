package ui.paywall.screens

/**
 * One question of the token info sheet: its title and answer string resources.
 */
data class FaqItem(val title: Int, val description: Int)
