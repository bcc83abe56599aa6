package app.imagecrop

import app.resources.StringIds
import com.zenmevia.aimusic.R

/** The buttons under the cropper: choose a size (opens the size sheet), rotate by 90°, reset. */
enum class CropAction(val icon: Int, val label: Int) {
    Size(R.drawable.ic_image, StringIds.size),
    Rotate(R.drawable.ic_again_24dp, StringIds.rotate),
    Reset(R.drawable.ic_upload_reverse, StringIds.reset),
}

/** An aspect ratio of the size sheet; x = y = 0 is the free (unconstrained) frame. */
data class CropRatio(val label: Int, val x: Int, val y: Int)
