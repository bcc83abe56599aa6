package com.zenmevia.aimusic.ui.video_clip.pick_image

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.imagepick.ui.PhotoSlot
import com.zenmevia.aimusic.R

/** State of the pick-image screen: the uploaded image's path, the presets and the selected tile. */
class PickImageViewModel : ViewModel() {

    /** The preset photos, PHOTO1..PHOTO6. */
    val photoSources: List<PhotoSource> = listOf(
        R.drawable.video_clip_photo_1, R.drawable.video_clip_photo_2, R.drawable.video_clip_photo_3,
        R.drawable.video_clip_photo_4, R.drawable.video_clip_photo_5, R.drawable.video_clip_photo_6,
    ).mapIndexed { i, id -> PhotoSource(PhotoSlot.entries[i + 1], placeHolder = id) }

    private var uploadedPath by mutableStateOf<String?>(null)

    /** The upload slot first (holding the picked image, if any), then the presets. */
    val photos: List<PhotoSource>
        get() = listOf(PhotoSource(PhotoSlot.UploadPhoto, uploadedPath)) + photoSources

    /** The first preset is selected at the start; the screen loads its file when it opens. */
    var selectedPhoto by mutableStateOf<PhotoSource?>(photoSources.first())
        private set

    fun selectPhoto(photo: PhotoSource?) {
        selectedPhoto = photo
    }

    fun setImagePath(path: String?) {
        uploadedPath = path
    }

    /** Empties the upload slot. */
    fun removeImage() {
        uploadedPath = null
    }
}
