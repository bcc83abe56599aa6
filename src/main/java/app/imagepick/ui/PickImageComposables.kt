/*
 * Supplies ready-made composable lambdas for a pick-image screen: a title, a back icon, the main
 * content, and the inner content of a gallery button and a camera button. Each lambda reads its
 * strings from resources and its type styles and colors from MaterialTheme when it is composed, so
 * it follows the theme in effect at that point. The two button lambdas extend RowScope, so they
 * must be passed as content to a Row-based slot such as a button's content. The lambdas keep no
 * state of their own.
 */
package app.imagepick.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds

/**
 * Composable lambdas used by the pick-image screen.
 */
internal object PickImageComposables {

    /** Title text. */
    val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(id = StringIds.pick_your_image),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }

    /** Back icon. */
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * Calls showSourcePicker with visible fixed to true, so this lambda has no way to pass false;
     * to hide the picker, a caller has to leave this lambda out of composition.
     */
    val mainContent: @Composable () -> Unit = {
        showSourcePicker(visible = true)
    }

    /** Gallery button content: image and label. */
    val galleryButton: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_gallery_picker),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
        Text(
            text = stringResource(id = StringIds.choose_from_gallery),
            style = MaterialTheme.typography.titleSmall,
            color = Color.White
        )
    }

    /** Camera button content: image and label. */
    val cameraButton: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_camera_picker),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
        Text(
            text = stringResource(id = StringIds.take_a_photo),
            style = MaterialTheme.typography.titleSmall,
            color = Color.White
        )
    }
}
