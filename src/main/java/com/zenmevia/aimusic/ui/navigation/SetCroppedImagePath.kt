/*
 * Turns a cropped image path into a file URI for the image view model, then clears the path from
 * the back stack entry's saved state.
 */
package com.zenmevia.aimusic.ui.navigation

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.jalrovo.CreateImageViewModel
import java.io.File

internal fun `SetCroppedImagePath`(croppedImagePath: State<String?>,
    createImageViewModel: CreateImageViewModel, backStackEntry: NavBackStackEntry)
    {
    val path = croppedImagePath.value
    if (path != null) {
       val uri = Uri.fromFile(File(path))
      createImageViewModel.setImageUri(uri)
      // The path stays in saved state until this line sets it to null.
      backStackEntry.savedStateHandle.set<String>("cropped_image_path", null)
    }
}
