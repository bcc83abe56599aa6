package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/** Route of the Hum tab; it takes no arguments. */
@Serializable
object HumRoute
