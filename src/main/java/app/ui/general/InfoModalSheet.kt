/*
 * Shows a full-height modal bottom sheet of creation tips followed by expandable FAQ entries, both
 * taken from the ItemLists passed in. InfoModalSheet lays out a title, TipItem cards from
 * leadingItems, a FAQ header, then FaqItem cards from trailingItems, all in one lazy list. Which
 * answers are open is held in a state map inside InfoModalSheet, keyed by question resource id.
 * FaqInfoItem holds no state: it reports clicks through its callback and draws the expanded flag
 * it is given.
 */
package app.ui.general

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds
import androidx.compose.material3.BottomSheetDefaults

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoModalSheet(paddingValues: PaddingValues, type: ItemLists, onDismissRequest: () -> Unit) {
    // Skipping the partially expanded state makes the sheet open straight to full height instead
    // of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // FAQ expanded states
    val expandedStates = remember(type) { mutableStateMapOf<Int, Boolean>() }

    // Status bar padding plus the caller's top padding keep the expanded sheet from rising over
    // the status bar and the screen's top bar.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier
            .statusBarsPadding()
            .padding(top = paddingValues.calculateTopPadding()),
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background
    ) {
        BottomSheetDefaults.DragHandle()
        Text(
            text = stringResource(StringIds.creation_tips),
            modifier = Modifier.padding(horizontal = 20.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 24.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.surface
        )
        LazyColumn(modifier = Modifier.padding(horizontal = 20.dp)) {
            // Every entry in leadingItems must be a TipItem, or the cast below throws.
            items(type.leadingItems) { item ->
                TipInfoItem(item as TipItem)
                Spacer(modifier = Modifier.height(12.dp))
            }
            // A single non-repeating entry that separates the tips from the FAQ cards.
            item {
                Column {
                    Spacer(modifier = Modifier.height(36.dp))
                    Text(
                        text = "FAQs",
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 24.dp),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.surface
                    )
                }
            }
            // Stable keys let the list keep each FAQ row's identity as items move; LazyColumn
            // requires unique keys, and the same id also indexes expandedStates, so two questions
            // sharing an id would clash.
            items(type.trailingItems, key = { (it as FaqItem).questionResId }) { item ->
                item as FaqItem
                val isExpanded = expandedStates[item.questionResId] ?: false
                // Toggles by writing the inverse of the value read above, so a first tap on id 5
                // stores true and a second tap stores false.
                FaqInfoItem(item, isExpanded) {
                    expandedStates[item.questionResId] = !isExpanded
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Renders one tip as a rounded surface card with an icon and title on one row and the description
 * below.
 */
@Composable
private fun TipInfoItem(
    item: TipItem
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Image(
                painter = painterResource(item.iconResId),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Text(
                text = stringResource(item.titleResId),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall
            )
        }
        Text(
            text = stringResource(item.descriptionResId),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Both the card and the icon button call onClick, so a tap on either one toggles the entry once.
 */
@Composable
private fun FaqInfoItem(
    item: FaqItem,
    expanded: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .padding(16.dp)
            .clickable { onClick() },
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(item.questionResId),
                modifier = Modifier.weight(.5f),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleSmall
            )
            IconButton(onClick = { onClick() }) {
                Icon(
                    painter = painterResource(R.drawable.ic_next),
                    contentDescription = null,
                    modifier = Modifier.rotate(if (expanded) -90f else 90f),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        // The answer is composed only while expanded, so a collapsed card shows just the question
        // row.
        if (expanded) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(item.answerResId),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
