package com.selnodex.ui.internal.ui.element

import y0.k5_2

/**
 * Color, blur radius and offset are separate values, each supplied independently.
 */
internal class ShadowProvider(
    val color: k5_2<Any?>,
    val blurRadius: k5_2<Any?>,
    val offset: k5_2<Any?>,
)
