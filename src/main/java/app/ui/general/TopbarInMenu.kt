/*
 * Wraps screen content in a Material 3 Scaffold whose top bar shows a title, a back arrow and an
 * optional coin button with a token count. TopbarInMenu hands its arguments to TopAppBarBlock,
 * which splits them among the title, back-button and coin-button pieces, and to ScaffoldContent,
 * which places the caller's content in a full-size box. Callbacks are only forwarded, and no state
 * is kept.
 */
package app.ui.general

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.paywall.components.CoinButton

/**
 * The back arrow is clickable and the coin button shows unless the caller passes false for
 * navigationEnabled or showTokenCount.
 */
@Composable
fun TopbarInMenu(
    modifier: Modifier = Modifier,
    padding: PaddingValues? = null,
    title: String,
    onNavigationBack: () -> Unit,
    onPremiumClick: () -> Unit,
    tokenCount: String,
    navigationEnabled: Boolean = true,
    showTokenCount: Boolean = true,
    content: @Composable () -> Unit,
) {

    // The scaffold's innerPadding clears the top bar, and ScaffoldContent uses it only when
    // padding is null.
    Scaffold(
        modifier = modifier,
        topBar = { TopAppBarBlock(title, onNavigationBack, navigationEnabled, showTokenCount, tokenCount, onPremiumClick) },
        content = { innerPadding ->
            ScaffoldContent(padding, content, innerPadding)
        },
    )
}

@Composable
private fun TopAppBarBlock(
    title: String,
    onNavigationBack: () -> Unit,
    navigationEnabled: Boolean,
    showTokenCount: Boolean,
    tokenCount: String,
    onPremiumClick: () -> Unit
) {
    TopAppBar(
        title = { TitleText(title) },
        navigationIcon = { NavigationIconButton(onNavigationBack, navigationEnabled) },
        actions = { TokenCountButton(showTokenCount, tokenCount, onPremiumClick) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
    )
}

@Composable
private fun TitleText(title: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
    )
}

@Composable
private fun NavigationIconButton(
    onClick: () -> Unit,
    enabled: Boolean
) {
    // With enabled false the button ignores taps, so onNavigationBack is never invoked; the 50 dp
    // size holds either way.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(50.dp),
        enabled = enabled,
    ) {
        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
    }
}

@Composable
private fun TokenCountButton(
    showCoinButton: Boolean,
    tokenCount: String,
    onPremiumClick: () -> Unit
) {
    // When false nothing is emitted, leaving the actions slot empty and tokenCount and
    // onPremiumClick unused.
    if (showCoinButton) {
        CoinButton(
            tokenCount = tokenCount,
            onClick = onPremiumClick,
            modifier = Modifier
                .padding(end = 16.dp)
        )
    }
}

/**
 * For example, padding = PaddingValues(0.dp) drops the inner padding, so the content starts at the
 * top edge beneath the app bar.
 */
@Composable
private fun ScaffoldContent(
    padding: PaddingValues?,
    content: @Composable () -> Unit,
    innerPadding: PaddingValues,
) {
    // A given padding replaces the scaffold's inner padding.
    Box(
        modifier = Modifier
            .padding(padding ?: innerPadding)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) { content() }
}
