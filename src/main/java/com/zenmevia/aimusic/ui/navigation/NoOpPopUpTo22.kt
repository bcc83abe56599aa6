package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Passed as a popUpTo block; defaults keep the target and save no state.
 */
internal object NoOpPopUpTo22 : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
     // Keeps the default popUpTo options.
    }
}
