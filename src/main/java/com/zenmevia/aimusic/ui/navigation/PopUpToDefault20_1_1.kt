package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Singleton usable wherever a popUpTo block is expected; it leaves every builder option at its
 * default.
 */
private object PopUpToDefault20_1_1 : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        // Default popUpTo options: nothing to configure.
    }
}
