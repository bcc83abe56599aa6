/*
 * Bundles the string and drawable resource IDs for one tutorial entry's title, description and
 * phone image.
 */
package com.zenmevia.aimusic.ui.tutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TutorialParams(
    @StringRes val title: Int,
    @StringRes val desc: Int,
    @DrawableRes val phoneImage: Int
)
