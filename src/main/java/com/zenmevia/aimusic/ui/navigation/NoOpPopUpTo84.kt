package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * No options set, so popping stops above the target and saves no state.
 */
internal object NoOpPopUpTo84 : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
     // Keeps the default popUpTo options.
    }
}
