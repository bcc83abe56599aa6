/*
 * Wraps a scale value as a Compose State of untyped content.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.State

internal class ScaleProvider(
    val scale: State<Any?>,
)
