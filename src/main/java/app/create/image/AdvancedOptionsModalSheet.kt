/*
 * Shows a modal bottom sheet where the user edits a song name, an instrumental mode, a vocal and a
 * recording style before applying them. All edits go into one remembered mutableStateOf holding an
 * AdvancedOptionsState; each control replaces it with a copy, so Compose recomposes the sheet.
 * VocalOptionButton and SelectableTabItem keep no state of their own: they draw the selection
 * passed in and report taps through onClick. The caller sees nothing until Apply, which passes the
 * current state to onApply and then calls onDismissRequest. Clear all resets the local state and
 * calls onClearAll straight away.
 */
package app.create.image

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.util.NumberFormatter.formatNumber
import ui.paywall.screens.HideSystemBarEffects

/**
 * Draws one vocal choice as a 48dp rounded box holding an icon and a label. The whole box is the
 * tap target. Selection shows three ways: a primaryContainer fill, a 2dp onSurface border and
 * onSurface label text.
 */
@Composable
private fun VocalOptionButton(
    modifier: Modifier = Modifier,
    vocal: VocalGender,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val backgroundColor = when {
        isSelected -> MaterialTheme.colorScheme.primaryContainer
        else -> MaterialTheme.colorScheme.surfaceVariant
    }

    // When not selected this is the empty Modifier, so then() below leaves the modifier chain
    // unchanged.
    val borderModifier = when {
        isSelected -> Modifier.border(
            width = 2.dp,
            color = MaterialTheme.colorScheme.onSurface,
            shape = RoundedCornerShape(12.dp)
        )

        else -> Modifier
    }

    // The background comes before the border in the chain, so the border is drawn on top of the
    // fill. Both use the same 12dp shape, so the outline follows the filled corners. The width is
    // not set here; callers pass Modifier.weight(1f).
    Box(
        modifier = modifier
            .height(48.dp)
            .background(backgroundColor, RoundedCornerShape(12.dp))
            .then(borderModifier)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so it has no contentDescription and accessibility reads only
            // the label text. contentColor below applies to the Text only; the image is never
            // tinted.
            Image(
                painter = painterResource(vocal.iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            val contentColor = when {
                isSelected -> MaterialTheme.colorScheme.onSurface
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            }

            Text(
                text = stringResource(vocal.labelRes),
                color = contentColor,
                style = MaterialTheme.typography.titleSmall,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Draws one segment of a tab-like row. Selection inverts the colours: the fill becomes onSurface
 * and the text becomes the background colour, which keeps contrast against the dark fill.
 * Unselected items use primaryContainer with onSurfaceVariant text.
 */
@Composable
private fun SelectableTabItem(
    modifier: Modifier = Modifier,
    @StringRes labelRes: Int,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val backgroundColor = when {
        isSelected -> MaterialTheme.colorScheme.onSurface
        else -> MaterialTheme.colorScheme.primaryContainer
    }

    // The height is fixed at 34dp, and the caller's modifier decides the width. Each row below
    // passes weight(1f), so every segment in a row gets an equal share.
    Box(
        modifier = modifier
            .height(34.dp)
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        val contentColor = when {
            isSelected -> MaterialTheme.colorScheme.background
            else -> MaterialTheme.colorScheme.onSurfaceVariant
        }

        Text(
            text = stringResource(labelRes),
            color = contentColor,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * initialState seeds the editable state when this composable first enters composition; null falls
 * back to a default AdvancedOptionsState. isVisible only controls whether the sheet is drawn.
 * onApply gets the edited state, and onClearAll fires once the local state has been reset.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdvancedOptionsModalSheet(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    initialState: AdvancedOptionsState?,
    onApply: (AdvancedOptionsState) -> Unit,
    onClearAll: () -> Unit
) {
    // remember has no keys, so initialState is read only once; later changes to initialState do
    // not reach the sheet. The state sits outside the isVisible check, so it outlives hiding and
    // showing. Edits left unapplied are still there when the sheet reopens, as long as this
    // composable stays in composition.
    val advancedOptionsState = remember {
        mutableStateOf(
            initialState ?: AdvancedOptionsState()
        )
    }

    // While isVisible is false nothing is drawn, but advancedOptionsState keeps its value.
    if (isVisible) {
        // skipPartiallyExpanded = true opens the sheet straight to full height. The SheetState is
        // created inside the if, so each showing starts with a fresh state.
        val sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // A swipe down or a scrim tap calls onDismissRequest directly and does not call onApply.
        // The empty dragHandle lambda replaces the default handle, so no handle is drawn.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = Modifier,
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.surface,
            dragHandle = { }
        ) {

            // It is called inside the sheet content, so it is part of composition only while the
            // sheet is shown.
            HideSystemBarEffects()

            // Song name, a non-default vocal and a non-studio recording type each count as an active option
            var activeFiltersCount = 0

            // Example: song name "a", the default vocal, a non-studio recording type gives a count of 2 and
            // a title like "Advanced options (2)". A name made only of spaces still counts,
            // because isNotEmpty does not trim.
            if (advancedOptionsState.value.songName.isNotEmpty()) activeFiltersCount++
            if (advancedOptionsState.value.selectedVocal != VocalGender.FEMALE) activeFiltersCount++
            if (advancedOptionsState.value.recordingType != RecordingStyle.STUDIO) activeFiltersCount++

            val titleText = if (activeFiltersCount > 0) {
                // The count here is 1 to 3. Formatting it goes through the shared number formatter
                // rather than plain toString.
                val filtersFormatText = activeFiltersCount.formatNumber()

                "${stringResource(StringIds.advanced_options)} ($filtersFormatText)"
            } else {
                stringResource(StringIds.advanced_options)
            }

            // The verticalScroll lets every section and the Apply button be reached when the sheet
            // is taller than the screen. The 24dp spacing separates the header, the name, the
            // mood, the vocal, the recording and the button.
            Column(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        end = 20.dp,
                        top = 0.dp,
                        bottom = 24.dp,
                    )
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // SpaceBetween pushes the icon and title group to the left and the Clear all text
                // to the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_advanced),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.onSurface
                        )

                        Text(
                            text = titleText,
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }

                    // Clear all does not close the sheet. The user sees the defaults at once, and
                    // the title count drops to zero unless a default value counts as active.
                    Text(
                        text = stringResource(StringIds.clear_all),
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.clickable {
                            // The reset comes before onClearAll, so the controls show the defaults
                            // on the next recomposition whatever the callback does. The reset also
                            // sets instrumental back to its default, which can hide or show the
                            // vocal section.
                            advancedOptionsState.value = AdvancedOptionsState()
                            onClearAll()
                        }
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_describe_song),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )

                        Text(
                            text = stringResource(StringIds.enter_song_name),
                            style = MaterialTheme.typography.titleLarge,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }

                    // Every keystroke stores the raw text through copy(songName = it). There is no
                    // trimming and no length limit, and singleLine keeps Enter from adding new
                    // lines.
                    TextField(
                        value = advancedOptionsState.value.songName,
                        onValueChange = {
                            advancedOptionsState.value =
                                advancedOptionsState.value.copy(songName = it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(58.dp),
                        placeholder = {
                            Text(text = stringResource(StringIds.enter_song_name))
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = MaterialTheme.colorScheme.onSurface,
                            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                            focusedContainerColor = MaterialTheme.colorScheme.background,
                            unfocusedContainerColor = MaterialTheme.colorScheme.background,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        )
                    )
                }

                // Instrumental mode is not part of activeFiltersCount, so changing it never
                // changes the number in the title.
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_note),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.onSurface
                        )

                        Text(
                            text = stringResource(StringIds.select_mood_title),
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The tabs follow the declaration order of OptionFlags.entries. Exactly
                        // one tab is selected, the one equal to the state's instrumental value.
                        OptionFlags.entries.forEach { mode ->
                            SelectableTabItem(
                                modifier = Modifier.weight(1f),
                                labelRes = mode.labelRes,
                                isSelected = advancedOptionsState.value.instrumental == mode,
                                onClick = {
                                    advancedOptionsState.value =
                                        advancedOptionsState.value.copy(instrumental = mode)
                                }
                            )
                        }
                    }
                }

                // The vocal section is shown only for WITH_VOCAL and expands or shrinks over 300
                // ms. Hiding it leaves selectedVocal unchanged. A non-default vocal still counts
                // in the title and is still passed to onApply while the section is hidden.
                AnimatedVisibility(
                    visible = advancedOptionsState.value.instrumental == OptionFlags.WITH_VOCAL,
                    enter = expandVertically(tween(300)),
                    exit = shrinkVertically(tween(300))
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_mic_24dp),
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = MaterialTheme.colorScheme.onSurface
                            )

                            Text(
                                text = stringResource(StringIds.select_vocal),
                                style = MaterialTheme.typography.titleSmall,
                                color = MaterialTheme.colorScheme.onSurface
                            )
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Clicking the already selected vocal keeps it selected; within this
                            // sheet only Clear all sets selectedVocal back to the default.
                            VocalGender.entries.forEach { vocal ->
                                VocalOptionButton(
                                    modifier = Modifier.weight(1f),
                                    vocal = vocal,
                                    isSelected = advancedOptionsState.value.selectedVocal == vocal,
                                    onClick = {
                                        advancedOptionsState.value =
                                            advancedOptionsState.value.copy(selectedVocal = vocal)
                                    }
                                )
                            }
                        }
                    }
                }

                // Recording style is always shown, whatever the instrumental mode.
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_record),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.onSurface
                        )

                        Text(
                            text = stringResource(StringIds.recording),
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The tabs follow the declaration order of RecordingStyle.entries, each
                        // with equal width. Any value other than STUDIO adds one to the title
                        // count.
                        RecordingStyle.entries.forEach { mode ->
                            SelectableTabItem(
                                modifier = Modifier.weight(1f),
                                labelRes = mode.labelRes,
                                isSelected = advancedOptionsState.value.recordingType == mode,
                                onClick = {
                                    advancedOptionsState.value =
                                        advancedOptionsState.value.copy(recordingType = mode)
                                }
                            )
                        }
                    }

                }

                // Apply hands the current state to onApply and then calls onDismissRequest, in
                // that order, so the caller has the values before it hides the sheet. The sheet
                // leaves the screen only when the caller sets isVisible to false.
                Button(
                    onClick = {
                        onApply(advancedOptionsState.value)
                        onDismissRequest()
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RoundedCornerShape(32.dp)
                ) {
                    // The button passes the full state even when nothing was changed from the
                    // initial values.
                    Text(text = stringResource(StringIds.apply))
                }
            }
        }
    }
}
