package app.stems

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

// ── Entry Point ────────────────────────────────────────────────────────────

@Composable
fun StemSplitterScreen(viewModel: StemSplitterViewModel) {
    // Stop tracking once the screen leaves the composition
    DisposableEffect(Unit) {
        // Keyed on Unit, so recomposition never restarts this effect, and stopTracking runs once,
        // only when the screen leaves the composition.
        onDispose { viewModel.stopTracking() }
    }
}

// ── Stem Rows ──────────────────────────────────────────────────────────────

// One row per stem; every callback is bound to the stem's id
fun LazyListScope.stemItems(
    stems: List<StemItem>,
    enabled: Boolean,
    onSliderValueChange: (String, Float) -> Unit,
    onTextSubmit: (String) -> Unit,
    onTextInput: (String) -> Unit,
) {
    // Rows are not keyed, so a row's composed state follows its position in the list rather than
    // the stem id.
    items(stems) { stem ->
        StemRow(
            stem,
            enabled,
            { value -> onSliderValueChange(stem.id, value) },
            { onTextSubmit(stem.id) },
            { onTextInput(stem.id) },
        )
    }
}
