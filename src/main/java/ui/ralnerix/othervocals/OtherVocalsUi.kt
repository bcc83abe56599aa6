/*
 * Renders a two-column grid of vocal cards from a list of OtherVocal values and reports which one
 * the user taps. OtherVocalsScreen hosts the grid and passes the list, the current selection and
 * the callback to buildVocalGrid, which makes one OtherVocalItem card per vocal. The selection
 * itself is held by the caller: a tap only calls the callback, and the card looks selected once
 * the caller passes that vocal back as selectedVocal.
 */
package ui.ralnerix.othervocals

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import coil.compose.AsyncImage
import com.zenmevia.aimusic.api.model.OtherVocal
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun OtherVocalItem(
    name: String,
    image: String,
    selected: Boolean,
    onVocalSelected: () -> Unit
) {
    // Keyed on selected, so the brush is rebuilt only when the card changes state. Two equal stops
    // give a solid border when selected. When unselected, 14 evenly spaced stops fade the border
    // from alpha 0.9 at the left edge to 0.1 by about 1/13 of the width and to 0 at the right
    // edge.
    val brush = remember(selected) {
        if (selected) Brush.horizontalGradient(
            listOf(
                AppColors.mutedText,
                AppColors.mutedText
            )
        ) else Brush.horizontalGradient(
            listOf(
                AppColors.mutedText.copy(alpha = 0.9f),
                AppColors.mutedText.copy(alpha = 0.1f),
                AppColors.mutedText.copy(alpha = 0.1f),
                AppColors.mutedText.copy(alpha = 0.1f),
                AppColors.mutedText.copy(alpha = 0.09f),
                AppColors.mutedText.copy(alpha = 0.08f),
                AppColors.mutedText.copy(alpha = 0.07f),
                AppColors.mutedText.copy(alpha = 0.06f),
                AppColors.mutedText.copy(alpha = 0.05f),
                AppColors.mutedText.copy(alpha = 0.04f),
                AppColors.mutedText.copy(alpha = 0.03f),
                AppColors.mutedText.copy(alpha = 0.02f),
                AppColors.mutedText.copy(alpha = 0.01f),
                AppColors.mutedText.copy(alpha = 0.0f)
            )
        )
    }

    // Background and border come before clickable, so the tap area covers the whole rounded card.
    // Padding comes last, so it only insets the content; there is no horizontal padding because
    // the image adds its own.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = RoundedCornerShape(12.dp)
            )
            .border(
                width = 1.dp,
                brush = brush,
                shape = RoundedCornerShape(12.dp)
            )
            .clickable { onVocalSelected() }
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding inside the 60dp size leaves a 44dp square for the image, cropped to fill it.
        AsyncImage(
            model = image,
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .padding(8.dp),
            contentScale = ContentScale.Crop
        )
        // The weight makes the name take the width left after the image and the 8dp gap.
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
fun OtherVocalsScreen(
    otherVocals: List<OtherVocal>,
    selectedVocal: OtherVocal?,
    onVocalSelected: (OtherVocal) -> Unit
) {
    // Reports the current selection again whenever its display name changes
    LaunchedEffect(selectedVocal?.displayName) {
        // The effect also runs on first composition, so a non-null selection is reported once when
        // the screen appears; a null selection reports nothing.
        selectedVocal?.let { onVocalSelected(it) }
    }

    // Two fixed columns, so for example five vocals make three rows, and the last row holds one
    // card.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        buildVocalGrid(
            otherVocals = otherVocals,
            selectedVocal = selectedVocal,
            onVocalSelected = onVocalSelected
        )
    }
}

private fun LazyGridScope.buildVocalGrid(
    otherVocals: List<OtherVocal>,
    selectedVocal: OtherVocal?,
    onVocalSelected: (OtherVocal) -> Unit
) {
    // Keys come from model_name, so each vocal in the list needs a distinct model_name for the
    // lazy grid to accept it. A null contentType puts all cards in one type, so they can reuse one
    // another's layouts.
    items(
        count = otherVocals.size,
        key = { index -> otherVocals[index].model_name },
        contentType = { null }
    ) { index ->
        val vocal = otherVocals[index]
        // A card counts as selected when == reports its vocal equal to selectedVocal, under
        // whatever equals OtherVocal defines.
        OtherVocalItem(
            name = vocal.displayName,
            image = vocal.image,
            selected = selectedVocal == vocal,
            onVocalSelected = { onVocalSelected(vocal) }
        )
    }
}
