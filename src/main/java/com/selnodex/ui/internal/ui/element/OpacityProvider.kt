package com.selnodex.ui.internal.ui.element

import y0.k5_2

/**
 * Holds the alpha value only; no range is checked on construction.
 */
internal class OpacityProvider(
    val alpha: k5_2<Any?>,
)
