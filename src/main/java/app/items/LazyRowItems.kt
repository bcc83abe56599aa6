/*
 * Shows a titled, horizontally scrolling row of selectable options: LazyRowItems draws the title
 * line and passes the list to buildLazyRow, which adds one entry per element and an empty entry at
 * each end. Selection is not held here; the caller passes the current selectedItem and receives
 * taps through onItemSelected, so the highlight moves only when the caller recomposes with a new
 * value.
 */
package app.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resources.StringIds

import app.music.prompt.Genre
import app.music.prompt.Mood

 @Composable
 fun LazyRowItems(
     selectionTitle: String,
     allItems: List<Any>,
     selectedItem: Any?,
     onItemSelected: (Any) -> Unit,
     hasHint: Boolean = true
 ){
     Column(modifier = Modifier) {
         Row(
             modifier = Modifier.padding(horizontal = 20.dp),
             horizontalArrangement = Arrangement.spacedBy(8.dp)
         ) {
             Text(
                 text = selectionTitle,
                 style = MaterialTheme.typography.bodyMedium,
                 color = MaterialTheme.colorScheme.onSurface
             )
             // The hint from StringIds.optional_parenthesis shows by default; pass hasHint = false
             // to show the title alone.
             if (hasHint) {
                 Text(
                     text = stringResource(StringIds.optional_parenthesis),
                     style = MaterialTheme.typography.titleSmall,
                     color = MaterialTheme.colorScheme.onSurfaceVariant
                 )
             }
         }
         Spacer(modifier = Modifier.height(16.dp))
             // The row spans the full width and does not get the 20dp horizontal padding that the
             // title row uses.
             LazyRow(modifier = Modifier.fillMaxWidth()){
                buildLazyRow(allItems, selectedItem, onItemSelected, this
        )
         }
     }
 }

/**
 * Fills a LazyListScope, so it must run inside the LazyRow content lambda, as LazyRowItems does by
 * passing this.
 */
private fun buildLazyRow(
    allItems: List<Any>,
    selectedItem: Any?,
    onItemSelected: (Any) -> Unit,
    scope: LazyListScope)
{
    // This entry and the closing one have no content, so three items give a row of five entries.
    scope.item { }
    scope.items(allItems) { item ->
        // Moods and chips are drawn by their own item composables; other types only get the spacer
        when (item) {
            is Mood -> {
                // An item counts as selected when it equals selectedItem, so a null selectedItem
                // leaves every item unselected.
                MoodItem(
                    mood = item,
                    selected = selectedItem == item,
                    onClick = { onItemSelected(item) }
                )
            }

            is Genre -> {
                ChipItem(
                    data = item,
                    selected = selectedItem == item,
                    onClick = { onItemSelected(item) }
                )
            }
        }

        // The last element also gets this 8dp gap, which sits before the empty trailing entry.
        Spacer(modifier = Modifier.width(8.dp))
    }
    scope.item { }
}
