/*
 * Holds two composable lambdas for a stem splitter screen. One renders an editor section with
 * fixed sample arguments and inert callbacks. The other renders an audio settings heading and can
 * be placed inside a lazy list item.
 */
package app.stems

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.gallador.main.StringIds
import app.theme.AppColors

object StemSplitterComposables {

    // ── Section Composables ──────────────────────────────────────────────────────

    val sectionComposable: @Composable () -> Unit = {
        EditorSection()
    }

    /**
     * The LazyItemScope receiver lets this lambda be passed straight to a LazyColumn item. The
     * heading itself uses nothing from that scope.
     */
    val itemComposable: @Composable LazyItemScope.() -> Unit = {
        AudioSettingsItem()
    }

    // ══════════════════════════════════════════════════════════════════════════════
    // Item Composables
    // ══════════════════════════════════════════════════════════════════════════════

    @Composable
    private fun AudioSettingsItem() {

        Text(text = stringResource(StringIds.audio_settings), color = AppColors.getSurfaceContainer(),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold))
    }

    // ══════════════════════════════════════════════════════════════════════════════
    // Section Composables
    // ══════════════════════════════════════════════════════════════════════════════

    @Composable
    private fun EditorSection() {
        // Every callback is an empty lambda and the rows come from defaultStemItems, so this
        // section always shows the same state and no interaction does anything. The unnamed null,
        // 0L and booleans are bound by position to showScreenContent's parameters, so reordering
        // that function's parameters silently changes what they mean here.
        showScreenContent(
            Modifier,
            contentPadding = PaddingValues(top = 50.dp),
            time = "3.865",
            duration = "200",
            null,
            0L,
            items = defaultStemItems,
            isProcessing = false,
            false,
            false,
            false,
            true,
            false,
            onDefaultAction = {},
            onLabelClick = { },
            onResetAction = {},
            onCancel = {},
            onSliderValueChange = { _, _ -> },
            onTextSubmit = {},
            onTextInput = {},
            onCloseAction = {},
            onSaveAction = {},
            onApplyAction = {},
        )
    }
}
