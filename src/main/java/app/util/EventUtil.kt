/*
 * Collects a StoreResult flow and passes each event to action.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner

import kotlinx.coroutines.flow.Flow

import app.music.repository.StoreResult

@Composable
fun CollectEvents(eventFlow: Flow<StoreResult>, action: (StoreResult) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collection restarts when the flow or lifecycle owner changes, and ends when this composable
    // leaves composition.
    LaunchedEffect(eventFlow, lifecycleOwner) {
        eventFlow.collect { event ->
            action(event)
        }
    }
}
