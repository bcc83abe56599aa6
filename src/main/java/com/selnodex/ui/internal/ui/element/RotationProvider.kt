/*
 * Wraps a rotation value as a Compose State of untyped content.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.State

internal class RotationProvider(
    val rotation: State<Any?>,
)
