/*
 * Wraps an offset State with an active flag that is true unless given.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.State

internal class OffsetProvider(
    val offset: State<Any?>,
    val active: Boolean = true,
)
