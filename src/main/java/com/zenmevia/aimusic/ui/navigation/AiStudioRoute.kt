package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/** Route of the AI studio tab; it takes no arguments. */
@Serializable
object AiStudioRoute
