package app.semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import q2.a0_2

/**
 * Adds a semantics block whose body is handled by a0_2.T.
 */
fun Modifier.clearSemantics(): Modifier = semantics {
    a0_2.T(this)
}
