/*
 * Empty popUpTo configuration lambda that keeps every default option of the builder.
 */
package com.zenmevia.aimusic.ui.navigation

import androidx.navigation.PopUpToBuilder

val popUpToNoOp5: PopUpToBuilder.() -> Unit = {}
