/*
 * Empty popUpTo configuration lambda that applies nothing beyond the builder's default options.
 */
package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

val popUpToNoOp3: PopUpToBuilder.() -> Unit = {}
