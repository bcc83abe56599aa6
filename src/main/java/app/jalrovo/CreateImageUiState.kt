/*
 * Immutable form state for the image-creation screen: the picked image (as a URI or a resource
 * id), its description, picker visibility and the advanced-options panel.
 */
package app.jalrovo

import android.net.Uri
import app.create.image.AdvancedOptionsState

data class CreateImageUiState(
    val imageUri: Uri? = null,
    val imageResourceId: Int? = null,
    val description: String = "",
    val showImagePicker: Boolean = false,
    val advancedOptionsExpanded: Boolean = false,
    val advancedOptionsState: AdvancedOptionsState? = null,
)
