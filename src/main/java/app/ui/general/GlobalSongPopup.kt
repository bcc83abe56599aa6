/*
 * Shows one dialog for the outcome of a store request, choosing its buttons, icon, title and body
 * text from the StoreResult subtype it is given. A LaunchedEffect keyed on the result asks
 * GenerationViewModel to search for the generated song and sets a local flag when that song has
 * multiple matches and more than one was created. The flag then changes the success title and body
 * and decides where the main button leads. Every button acts only through the navigation and
 * dismiss lambdas, so the caller decides whether the popup stays visible.
 */
package app.ui.general

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import app.music.repository.StoreResult
import com.zenmevia.aimusic.R
import app.resources.StringIds
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType
import generation.GenerationViewModel
import kotlinx.coroutines.launch

/**
 * Global popup that shows the outcome of a song generation.
 * Triggers navigation to result or shows error/info messages.
 */
@Composable
fun GlobalSongPopup(
    storeResult: StoreResult?,
    onDismiss: () -> Unit,
    onNavigateToResult: (String) -> Unit,
    onNavigateToPaywall: () -> Unit,
    onNavigateToSong: (String) -> Unit = {},
    viewModel: GenerationViewModel = viewModel()
) {
    // Scope tied to this composable. The success button launches its navigation in it, so that
    // work is cancelled if the popup leaves the composition.
    val scope = rememberCoroutineScope()
    // Remembered across recompositions and starting false. Only the effect below writes it; the
    // success button, the title and the body read it.
    var isMatchSearchReady by remember { mutableStateOf(false) }

    // Initialize search for matching songs when popup shows
    LaunchedEffect(storeResult) {
        // Cleared at the start of every new storeResult so that a flag computed for the previous
        // result does not carry over while the new one is checked.
        isMatchSearchReady = false

        // Only a successful MUSIC result goes on to the match search. Errors, free results, other
        // media types and null return here and leave the flag false.
        if (storeResult !is StoreResult.SuccessResult) return@LaunchedEffect
        if (storeResult.type != MediaType.MUSIC) return@LaunchedEffect

        // Kick off search for the specific song ID
        viewModel.searchSong(storeResult.songTaskId)

        // With no songTaskId the flag stays false and hasMultipleMatches is never asked. Otherwise
        // both conditions must hold: hasMultiple true with creationCount 2 gives true, while
        // creationCount 1 gives false even when hasMultiple is true.
        val songId = storeResult.songTaskId ?: run {
            isMatchSearchReady = false; return@LaunchedEffect
        }

        // Check if this song has multiple matches
        val hasMultiple = viewModel.hasMultipleMatches(songId)

        // Ready only when multiple matches exist and more than one song was created
        isMatchSearchReady = hasMultiple && storeResult.creationCount > 1
    }

    // Each slot switches on storeResult on its own. A null or unlisted result falls into the else
    // branches, giving no buttons, the ic_tab_create icon, and an empty title and body.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            when (val result = storeResult) {
                is StoreResult.SuccessResult -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The primary button appears only when songTaskId is non-null; without it
                        // the success dialog offers only the Later button.
                        result.songTaskId?.let { targetId ->
                            Button(
                                onClick = {
                                    // When the match search is ready, open the song and close the popup;
                                    // otherwise open the result
                                    scope.launch {
                                        // The ready path opens the song and then closes the popup.
                                        // The other path calls onNavigateToResult without calling
                                        // onDismiss, so closing is left to the caller.
                                        if (isMatchSearchReady) {
                                            onNavigateToSong(targetId)
                                            onDismiss()
                                        } else {
                                            onNavigateToResult(targetId)
                                        }
                                    }
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // VIDEO_CLIP results get the watch-now label and every other
                                // success type gets the see-result label; the click handler is the
                                // same either way.
                                val v = if (result.type == MediaType.VIDEO_CLIP)
                                    StringIds.watch_now else StringIds.see_result
                                Text(
                                    stringResource(v),
                                    color = MaterialTheme.colorScheme.onPrimary,
                                    style = MaterialTheme.typography.titleLarge
                                )
                            }
                        }

                        // Later only dismisses and triggers no navigation.
                        TextButton(
                            onClick = onDismiss,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(stringResource(StringIds.later))
                        }
                    }
                }

                is StoreResult.IsFreeResult -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // Free results send the user to the paywall. This button does not dismiss,
                        // unlike the text button below it.
                        Button(
                            onClick = onNavigateToPaywall,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(
                                stringResource(StringIds.see_result),
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                        TextButton(
                            onClick = onDismiss,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(stringResource(R.string.maybe_later))
                        }
                    }
                }

                is StoreResult.ErrorResult -> {
                    // Errors show a single OK button that only dismisses; the error's own message
                    // appears in the body text.
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(stringResource(StringIds.ok))
                    }
                }

                is StoreResult.NoInternetResult,
                is StoreResult.NetworkErrorResult -> {
                    // Both buttons call onDismiss, so OK and Back act the same and differ only in
                    // their labels.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Button(
                            onClick = onDismiss,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(stringResource(StringIds.ok))
                        }
                        TextButton(
                            onClick = onDismiss,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(stringResource(StringIds.back))
                        }
                    }
                }

                else -> {}
            }
        },
        icon = {
            Icon(
                painter = if (storeResult is StoreResult.NetworkErrorResult) {
                    // Only NetworkErrorResult gets the network-error icon; NoInternetResult falls
                    // through to the default icon.
                    painterResource(R.drawable.ic_network_error)
                } else if (storeResult is StoreResult.SuccessResult && storeResult.type == MediaType.VIDEO_CLIP) {
                    painterResource(R.drawable.ic_popup_video_clip)
                } else {
                    painterResource(R.drawable.ic_tab_create)
                },
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        },
        title = {
            val message = when (storeResult) {
                is StoreResult.SuccessResult -> {
                    // Video clips ignore the flag. For MUSIC, a false flag shows
                    // generation_success_title and a true flag shows song_is_ready.
                    if (storeResult.type == MediaType.VIDEO_CLIP) {
                        stringResource(StringIds.popup_video_clip_success_title)
                    } else if (!isMatchSearchReady) {
                        stringResource(StringIds.generation_success_title)
                    } else {
                        stringResource(StringIds.song_is_ready)
                    }
                }

                is StoreResult.NoInternetResult,
                is StoreResult.NetworkErrorResult -> stringResource(StringIds.generation_error_title)

                is StoreResult.ErrorResult -> stringResource(StringIds.something_went_wrong)
                is StoreResult.IsFreeResult -> stringResource(StringIds.special_for_you)
                else -> ""
            }
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = {
            val message = when (storeResult) {
                is StoreResult.SuccessResult -> {
                    // Follows the same order as the title. ErrorResult shows its own message, and
                    // IsFreeResult has no branch here, so its body is empty.
                    if (storeResult.type == MediaType.VIDEO_CLIP) {
                        stringResource(StringIds.popup_video_clip_success_desc)
                    } else if (!isMatchSearchReady) {
                        stringResource(StringIds.song_is_ready_desc)
                    } else {
                        stringResource(StringIds.created_versions_for_you)
                    }
                }

                is StoreResult.ErrorResult -> storeResult.message
                is StoreResult.NoInternetResult,
                is StoreResult.NetworkErrorResult -> {
                    stringResource(StringIds.generation_error_msg)
                }

                else -> {
                    ""
                }
            }
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    )
}
