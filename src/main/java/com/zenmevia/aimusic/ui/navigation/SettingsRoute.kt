package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/** Route of the settings screen (top bar's settings button); it takes no arguments. */
@Serializable
object SettingsRoute
