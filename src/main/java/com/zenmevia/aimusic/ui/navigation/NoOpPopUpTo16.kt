package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Leaves inclusive and saveState false; the target destination is kept, not popped.
 */
internal object NoOpPopUpTo16 : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
     // Keeps the default popUpTo options.
    }
}
