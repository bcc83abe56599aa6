/*
 * Renders a form field as a vertical stack: a semi-bold title, an 8dp gap, a single-line Material
 * 3 text field, and an error message underneath only when the field is flagged as an error with
 * non-blank text. The caller owns the text: each edit goes to onValueChange, and the field shows
 * only the value passed back in. A private helper draws the placeholder hint only when it is
 * non-empty.
 */
package app.ui.general

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import androidx.compose.ui.graphics.Color

import androidx.compose.ui.text.font.FontWeight

/**
 * The modifier applies only to the outer column, while the text field always fills that column's
 * width.
 */
@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    title: String,
    value: String? = "",
    placeholder: String = "",
    isError: Boolean = false,
    errorText: String? = null,
    onValueChange: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.onSurface,
        )
        Spacer(modifier = Modifier.height(8.dp))
        TextField(
            // Falls back to the placeholder when no value is given
            value = value ?: placeholder,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            isError = isError,
            placeholder = { labelText(placeholder) },
            singleLine = true,
            colors = TextFieldDefaults
                .colors(
                    errorTextColor = MaterialTheme.colorScheme.error,
                    focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                    unfocusedIndicatorColor = MaterialTheme.colorScheme.onSurface,
                    errorIndicatorColor = MaterialTheme.colorScheme.error,
                    focusedLabelColor = MaterialTheme.colorScheme.primary,
                    unfocusedLabelColor = MaterialTheme.colorScheme.onSurface,
                    errorLabelColor = MaterialTheme.colorScheme.error,
                    unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                    focusedTextColor = Color.White
                )
        )
        // Both checks are needed: isError alone tints the field without a message, and errorText
        // alone is ignored. Blank text such as "  " adds neither the message nor its 4dp spacer.
        // The isNullOrBlank contract also lets errorText be passed as a non-null String.
        if (isError && !errorText.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = errorText,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.error
            )
        }
    }
}

@Composable
private fun labelText(s: String) {
    // An empty string emits nothing, so the placeholder slot stays empty rather than holding an
    // empty Text.
    if (s.isNotEmpty()) Text(
        text = s,
        color = MaterialTheme.colorScheme.onSurface
    )
}
