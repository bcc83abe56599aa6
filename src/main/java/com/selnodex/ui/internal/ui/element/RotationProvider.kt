package com.selnodex.ui.internal.ui.element

import y0.k5_2

/**
 * Holds the rotation value only; nothing here checks or converts it.
 */
internal class RotationProvider(
    val rotation: k5_2<Any?>,
)
