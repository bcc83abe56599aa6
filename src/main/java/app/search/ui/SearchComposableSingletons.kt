/*
 * Holds two prebuilt composable lambdas for the search screen: a blank 178 dp spacer usable as a
 * lazy-list item, and a private lambda that renders SearchScreenContent with no data. Because both
 * are object fields, each lambda is created once and the same instance is reused wherever it is
 * referenced.
 */
package app.search.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import studio.ReimagineTool

internal object SearchComposableSingletons {

    /**
     * Draws nothing and only takes up 178 dp of vertical space inside a lazy-list item.
     */
    val backStockComposableComposable: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(178.dp))
    }

    /**
     * Renders the screen with empty lists, blank text, null recent searches, no-op callbacks and
     * fixed tab and test values.
     */
    private val contentComposable: @Composable () -> Unit = {
        SearchScreenContent(
            innerPadding = PaddingValues(0.dp),
            songs = emptyList(),
            suggestions = emptyList(),
            text = "",
            recentSearches = null,
            isLoading = false,
            isVisible = false,
            isNotReady = false,
            onClear = {},
            onInputFocusChanged = {},
            onCancel = {},
            abtTestPercent = "100",
            tab = ReimagineTool.TRIM_SONG,
            onSelectedFitlerChanged = {},
            onItemClick = {},
            onItemLongClick = {},
            onActionA = {},
            onActionB = {},
            onActionC = {},
        )
    }
}
