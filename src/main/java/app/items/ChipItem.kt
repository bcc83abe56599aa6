/*
 * Draws one genre as a rounded chip whose look follows selected: a selected chip gets a variant
 * fill, an outline and titleSmall text, and an unselected one gets a plain surface with muted body
 * text. The caller owns the selection and only receives the tap.
 */
package app.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.music.prompt.Genre

/**
 * A genre chip of LazyRowItems: the genre's picture and name, outlined while selected (the
 * counterpart of MoodItem for genres).
 */
@Composable
fun ChipItem(
    data: Genre,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // clip comes before clickable, so the tap ripple stays inside the 6 dp rounded corners.
    val shape = RoundedCornerShape(6.dp)
    val base = Modifier
        .clip(shape)
        .background(if (selected) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface, shape)
    // The outline is added only when selected. Padding comes after clickable, so the padded area
    // is part of the tap target.
    Row(
        modifier = (if (selected) base.border(1.dp, MaterialTheme.colorScheme.onSurface, shape) else base)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(data.iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        Text(
            text = stringResource(data.nameRes),
            color = if (selected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
            style = if (selected) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
        )
    }
}
