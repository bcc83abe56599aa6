/*
 * Holds reusable composable lambdas that draw 16.67 dp outline icons tinted with the theme's
 * onSurface color: an info icon with no content description and a copy icon. It also holds a
 * private sample lambda that renders an editable DescriptionBox.
 */
package app.ui.general

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableRes
import app.resources.StringIds

/**
 * Each val holds one lambda instance, created when the object is first accessed, so every read
 * returns that same instance.
 */
object DescriptionBoxComposables {
    /**
     * contentDescription is null, so screen readers treat this icon as decorative and announce
     * nothing for it.
     */
    val infoIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableRes.ic_info_outline),
            contentDescription = null,
            modifier = Modifier.size(16.67.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The "Copy" description is a fixed literal rather than a string resource, so it is announced
     * in English whatever the locale.
     */
    val copyIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableRes.ic_content_copy),
            contentDescription = "Copy",
            modifier = Modifier.size(16.67.dp), // Sets the size of the icon
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    // Sample content: an editable box with a long text and no-op callbacks
    private val describePlaceholderLambda: @Composable () -> Unit = {
        val placeholder = stringResource(StringIds.describe_placeholder)
        DescriptionBox(
            isEditable = true,
            text = "A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat",
            placeholder = placeholder,
            onTextChanged = { },
            onCopyClick = { },
            onShareClick = { }
        )
    }
}
