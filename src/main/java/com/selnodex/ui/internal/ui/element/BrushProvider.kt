package com.selnodex.ui.internal.ui.element

import y0.k5_2

/**
 * Holds a single brush value, typed as Any?, with no checks here.
 */
internal class BrushProvider(
    val brush: k5_2<Any?>,
)
