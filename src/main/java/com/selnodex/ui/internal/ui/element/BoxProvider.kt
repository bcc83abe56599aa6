package com.selnodex.ui.internal.ui.element

import y0.k5_2

/**
 * Width and height are held separately, so each can be supplied on its own.
 */
internal class BoxProvider(
    val width: k5_2<Any?>,
    val height: k5_2<Any?>,
)
