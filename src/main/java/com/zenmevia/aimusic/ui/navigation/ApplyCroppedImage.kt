/*
 * Converts a cropped image's file path into a file Uri, passes it to the image view model, then
 * clears the saved path entry.
 */
package com.zenmevia.aimusic.ui.navigation

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import java.io.File
import app.jalrovo.CreateImageViewModel

/** Apply the cropped image if available, then clear its saved path. */
private fun applyCroppedImage(
    croppedImagePath: State<String?>,
    createImageViewModel: CreateImageViewModel,
    backStackEntry: NavBackStackEntry,
) {
    // A null path returns here, before the view model or saved state is touched.
    val path = croppedImagePath.value ?: return
    val uri = Uri.fromFile(File(path))
    createImageViewModel.setImageUri(uri)
    backStackEntry.savedStateHandle.set<String?>("cropped_image_path", null)
}
