package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * inclusive stays false, so the popUpTo destination itself remains on the back stack.
 */
internal object NoOpPopUpTo13 : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
     // Keeps the default popUpTo options.
    }
}
