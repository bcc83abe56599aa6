/*
 * Composes a screen scaffold with a top bar and a body. The top bar shows a back arrow and a title
 * taken from a string resource. The body places the caller's content inside the scaffold's
 * padding. InnerScreenHeader puts HeaderTitleRow in the topBar slot and HeaderPaddedBox in the
 * content slot. It passes the scaffold's PaddingValues through so the content is not drawn under
 * the bar. onNavigateBack is invoked only from the back button, so with showBackButton false it is
 * never called.
 */
package hum

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun InnerScreenHeader(
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
    @StringRes titleRes: Int,
    onNavigateBack: () -> Unit,
    content: @Composable () -> Unit
) {
    Scaffold(modifier = modifier,
        topBar = { HeaderTitleRow(showBackButton, onNavigateBack, titleRes) },
        content = { paddingValues ->
            HeaderPaddedBox(content, paddingValues)

        })
}

@Composable
private fun HeaderTitleRow(
    showBackButton: Boolean,
    onNavigateBack: () -> Unit,
    titleRes: Int
) {
    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        if (showBackButton) {
            // The arrow has a null content description, so accessibility services get no label for
            // this button.
            IconButton(
                onClick = onNavigateBack,
                content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            )
        } else {
            // With no back button, a 50 dp spacer takes its place so the title still starts inset
            // from the edge.
            Spacer(Modifier.width(50.dp))
        }

        // The box fixes the title area at 50 dp high. The text's own Center alignment overrides
        // the box's TopStart, so the title is centred within that area.
        Box(modifier = Modifier.height(50.dp), contentAlignment = Alignment.TopStart) {
            Text(
                text = stringResource(titleRes),
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
        }
    }
}

@Composable
private fun HeaderPaddedBox(
    content: @Composable (() -> Unit),
    paddingValues: PaddingValues
) {
    Box(
        modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart
    ) {
        // Content is aligned to the top start inside the padded box.
        content()
    }
}
