/*
 * Renders a fixed-height multiline description editor with a footer row holding an inspire button,
 * optional info and copy icons, and a length counter. The caller owns the text. The field keeps
 * its own TextFieldValue so that the selection survives recomposition. Each edit goes through
 * onTextChanged, which accepts it only within maxLength, stores it locally, then reports the text
 * through onDescriptionChange. On every recomposition the passed description is compared with the
 * local text, and a differing value replaces it.
 */
package app.ui.general

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.utils.ClipboardUtils
import app.util.NumberFormatter.formatNumber

@Composable
fun DescriptionBox(
    modifier: Modifier = Modifier,
    maxLength: Int = 5000,
    isInspireButtonEnabled: Boolean = true,
    isInfoVisible: Boolean = true,
    isCopyVisible: Boolean = false,
    description: String,
    descriptionPlaceholder: String,
    onDescriptionChange: (String) -> Unit,
    onInspireButtonClicked: () -> Unit,
    onInfoClicked: () -> Unit
) {
    val ctx = LocalContext.current

    // remember has no key, so the passed description seeds the state only once, with the caret at
    // 0. Later changes from the caller reach the field only through the sync check below.
    val descriptionState = remember {
        mutableStateOf(
            TextFieldValue(description, TextRange(0))
        )
    }

    // Follow external changes of the description, caret at the end
    if (descriptionState.value.text != description) {
        // onTextChanged stores the state before notifying the caller. Because of that, a caller
        // that passes the same text back skips this branch and the user's selection is kept. Only
        // a different text, such as one the caller rewrote, moves the caret to its end.
        descriptionState.value = descriptionState.value.copy(
            text = description,
            selection = TextRange(description.length)
        )
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.surface)
            .height(162.dp)
    ) {
        // isError checks the caller's description, not the local state. Typed input can never pass
        // maxLength, because onTextChanged drops it, so the red error colour shows only when an
        // over-long description is passed in.
        TextField(
            value = descriptionState.value,
            onValueChange = {
                onTextChanged(maxLength, onDescriptionChange, descriptionState, it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            placeholder = {
                renderDescriptionText(descriptionPlaceholder)
            },
            isError = description.length > maxLength,
            singleLine = false,
            colors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                errorTextColor = Color.Red,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                errorContainerColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            )
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 4.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // The button takes half the row's width, and SpaceBetween pushes the icon and counter
            // group to the far end.
            GetInspiredButton(
                modifier = Modifier.fillMaxWidth(0.5f),
                enabled = isInspireButtonEnabled,
                onInspireButtonClicked = onInspireButtonClicked
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ){
                if (isInfoVisible) {
                    IconButton(
                        onClick = onInfoClicked,
                        modifier = Modifier
                            .size(16.67.dp),
                        content = { infoIcon() }
                    )
                }

                // The copy icon stays hidden while the description is empty, even when
                // isCopyVisible is true, so there is never anything empty to copy.
                if (isCopyVisible && description.isNotEmpty()) {
                    IconButton(
                        onClick = { launchShare(ctx, description) },
                        modifier = Modifier
                            .size(16.67.dp),
                        content = { copyIcon() }
                    )
                }

                // With a 120-character description and the default limit, the counter joins
                // formatNumber of 120 and of 5000 with a slash between them.
                Text(
                    text = buildString {
                        append(description.length.formatNumber())
                        append("/")
                        append(maxLength.formatNumber())
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}


/**
 * An edit whose text is longer than maxLength changes neither the state nor the caller, so the
 * field keeps its previous value. With maxLength 5000, pasting 20 characters into 4990 gives 5010,
 * and the whole paste is dropped rather than cut short.
 */
private fun onTextChanged(
    maxLength: Int,
    onDescriptionChange: (String) -> Unit,
    descriptionState: MutableState<TextFieldValue>,
    it: TextFieldValue
) {
    if (it.text.length <= maxLength) {
        // Writing the state before the callback is what lets the sync check in DescriptionBox see
        // equal text when the caller echoes it back.
        descriptionState.value = it
        onDescriptionChange(it.text)
    }
}

@Composable
private fun renderDescriptionText(
    descriptionPlaceholder: String
) {
    Text(
        text = descriptionPlaceholder,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge
    )
}

@Composable
private fun infoIcon() {
    Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
}

@Composable
private fun copyIcon() {
    Icon(imageVector = Icons.Outlined.ContentCopy, contentDescription = null)
}

/**
 * Passes the description to ClipboardUtils.copyToClipboard. It is called only from the copy icon.
 */
private fun launchShare(ctx: Context, description: String) {
    ClipboardUtils.copyToClipboard(ctx, description)
}
