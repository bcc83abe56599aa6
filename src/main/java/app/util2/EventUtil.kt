/*
 * Collects a TokenRefundResult flow from inside a composable, passing each value to action;
 * collection restarts when the flow or the lifecycle owner changes and is cancelled when the
 * composable leaves.
 */
package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.music.TokenRefundResult
import kotlinx.coroutines.flow.Flow

@Composable
fun CollectEvents(
    eventFlow: Flow<TokenRefundResult>,
    action: (TokenRefundResult) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current


    LaunchedEffect(
        key1 = eventFlow,
        key2 = lifecycleOwner,
    ) {
        eventFlow.collect(
            collector = EventCollector(action)
        )
    }
}
