package app.semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.hideFromAccessibility

/**
 * Adds a semantics block whose body is handled by hideFromAccessibility.
 */
fun Modifier.clearSemantics(): Modifier = semantics {
    hideFromAccessibility()
}
