/*
 * Empty popUpTo configuration lambda that leaves the builder's default options unchanged.
 */
package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

val popUpToNoOp: PopUpToBuilder.() -> Unit = {}
