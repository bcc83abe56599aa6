/*
 * Reacts to favorite events collected from a flow. A liked song runs the onSongLiked callback, and
 * a failed favorite update shows a short toast with a generic error string. Each event is handled
 * inside emit, so the collector finishes one event before receiving the next.
 */
package app.favorite

import android.content.Context
import android.widget.Toast
import app.resources.StringIds
import kotlinx.coroutines.flow.FlowCollector

internal class UiEventCollector(
    private val context: Context,
    private val onSongLiked: () -> Unit
) : FlowCollector<FavoriteEvent> {

    override suspend fun emit(value: FavoriteEvent) = handleEvent(value)

    private suspend fun handleEvent(event: FavoriteEvent) {
        when (event) {
            FavoriteEvent.SongLiked -> onSongLiked()
            FavoriteEvent.FavoriteUpdateFailed -> {
                Toast.makeText(
                    context,
                    StringIds.something_went_wrong,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
