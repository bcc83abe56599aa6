/*
 * Draws a themed primary button that runs the caller's callback on click and turns fully
 * transparent when disabled; its icon and label come from
 * GetInspiredButtonSingletons.buttonContent.
 */
package app.ui.general

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

/**
 * The caller owns the enabled flag, so showing or hiding the button is driven entirely from
 * outside.
 */
@Composable
fun GetInspiredButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onInspireButtonClicked: () -> Unit
) {
    // Passing enabled to Button as well as fading it out means a hidden button also ignores taps.
    Button(
        onClick = { onInspireButtonClicked() },
        enabled = enabled,
        // Invisible but still laid out when not enabled
        modifier = modifier.alpha(alpha = if (enabled) 1f else 0f),
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary
        ),
        contentPadding = PaddingValues(horizontal = 12.dp),
        content = GetInspiredButtonSingletons.buttonContent
    )
}
