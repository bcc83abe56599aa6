/*
 * Groups shadow color, blur radius and offset as three untyped States.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.State

internal class ShadowProvider(
    val color: State<Any?>,
    val blurRadius: State<Any?>,
    val offset: State<Any?>,
)
