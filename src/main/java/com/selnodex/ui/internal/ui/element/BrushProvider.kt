/*
 * Wraps a single brush as a Compose State holding any value.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.State

internal class BrushProvider(
    val brush: State<Any?>,
)
