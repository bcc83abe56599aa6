/*
 * Pairs width and height as Compose State holders of untyped values.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.State

internal class BoxProvider(
    val width: State<Any?>,
    val height: State<Any?>,
)
