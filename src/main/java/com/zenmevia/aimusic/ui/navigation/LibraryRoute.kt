package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/** Route of the Library tab; it takes no arguments. */
@Serializable
object LibraryRoute
