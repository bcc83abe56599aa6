package com.selnodex.ui.internal.ui.element

import y0.k5_2

/**
 * active defaults to true when the caller leaves it out.
 */
internal class OffsetProvider(
    val offset: k5_2<Any?>,
    val active: Boolean = true,
)
