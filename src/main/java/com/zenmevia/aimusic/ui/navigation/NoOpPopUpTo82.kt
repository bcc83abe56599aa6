package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * inclusive and saveState keep their false defaults; the target destination is not removed.
 */
internal object NoOpPopUpTo82 : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
     // Keeps the default popUpTo options.
    }
}
