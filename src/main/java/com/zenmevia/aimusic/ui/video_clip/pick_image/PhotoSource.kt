package com.zenmevia.aimusic.ui.video_clip.pick_image

import androidx.annotation.DrawableRes
import app.imagepick.ui.PhotoSlot

/** One tile of the pick-image row: the upload slot (path of the picked image) or a preset (its drawable). */
data class PhotoSource(
    val type: PhotoSlot,
    val path: String? = null,
    @DrawableRes val placeHolder: Int? = null,
)
