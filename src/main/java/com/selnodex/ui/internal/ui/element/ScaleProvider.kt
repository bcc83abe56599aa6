package com.selnodex.ui.internal.ui.element

import y0.k5_2

/**
 * Holds the scale value only; nothing here checks or converts it.
 */
internal class ScaleProvider(
    val scale: k5_2<Any?>,
)
