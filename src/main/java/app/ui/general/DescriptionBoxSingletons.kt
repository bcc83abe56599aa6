/*
 * Holds composable icon lambdas once in an object, so the getters hand callers the same lambda
 * instance on every call instead of building a new one per composition. Both icons share the same
 * size and onSurface tint. They differ only in drawable and accessibility label.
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
import app.gallador.main.DrawableIds
import app.gallador.main.StringIds

object DescriptionBoxSingletons {

    /**
     * A null content description marks the info icon as decorative, so accessibility services skip
     * it, while the copy icon below is announced as Copy.
     */
    private val infoIconLambda: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(DrawableIds.ic_info_outline),
            contentDescription = null,
            modifier = Modifier.size(16.67.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    private val copyIconLambda: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(DrawableIds.ic_content_copy),
            contentDescription = "Copy",
            modifier = Modifier.size(16.67.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * Feeds DescriptionBox a long repeated value with multiline on and no-op callbacks, so typing
     * and clicks leave the shown text unchanged.
     */
    private val placeholderLambda: @Composable (() -> Unit) = {
        DescriptionBox(
            value = "A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat A fun song about a stray cat",
            placeholder = stringResource(StringIds.describe_placeholder),
            onValueChange = { },
            multiline = true,
            onInfoClick = {},
            onCopyClick = {}
        )
    }

    /**
     * Returns the stored lambda rather than creating one, so every call yields the identical
     * instance.
     */
    fun getInfoIconLambda(): @Composable (() -> Unit) = infoIconLambda
    fun getCopyIconLambda(): @Composable (() -> Unit) = copyIconLambda
}
