/*
 * Shows a modal bottom sheet that explains how tokens work and lists FAQ entries. TokenInfoScreen
 * hosts the sheet, and inside it HideSystemBarEffects adjusts the bars of the sheet's dialog
 * window. TokenInfoContent then lays out a scrolling list: a gem header, a description, a FAQ
 * header, and one expandable row per faqItems entry. Each row keeps its own expanded flag, so rows
 * open and close independently. Because the sheet's content insets are zeroed, a trailing spacer
 * supplies the navigation bar gap.
 */
package ui.paywall.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.zenmevia.aimusic.R
import app.resources.StringIds

/**
 * Each entry pairs a title id with a description id, and both are resolved with stringResource
 * during composition. Their order here is the order shown on screen.
 */
private val faqItems = listOf(
    FaqItem(StringIds.paywall_faq_title_1, StringIds.paywall_faq_desc_1),
    FaqItem(StringIds.paywall_faq_title_2, StringIds.paywall_faq_desc_2),
    FaqItem(StringIds.paywall_faq_title_3, StringIds.paywall_faq_desc_3),
    FaqItem(StringIds.paywall_faq_title_4, StringIds.paywall_faq_desc_4),
    FaqItem(StringIds.paywall_faq_title_5, StringIds.paywall_faq_desc_5),
    FaqItem(StringIds.paywall_faq_title_6, StringIds.paywall_faq_desc_6),
    FaqItem(StringIds.paywall_faq_title_7, StringIds.paywall_faq_desc_7)
)

@Composable
fun TokenInfoScreen(
    onDismissRequest: () -> Unit = {}
) {
    // skipPartiallyExpanded opens the sheet straight to full height. The zero contentWindowInsets
    // stop the sheet from padding its own content, so the bottom gap comes only from the Spacer
    // below.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.surface,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
    ) {
        // This runs inside the sheet content so that LocalView is the view hosting the sheet. If
        // that view's parent is not a DialogWindowProvider, the effect does nothing.
        HideSystemBarEffects()

        TokenInfoContent()

        // With no modifier setting its height, this spacer is exactly the navigation bar inset
        // tall. It keeps the last list item clear of that bar.
        Spacer(
            Modifier
                .navigationBarsPadding()
        )
    }
}

@Composable
private fun TokenInfoContent() {
    // fillMaxHeight(0.7f) caps the list at 70% of the available height, and anything taller
    // scrolls. spacedBy inserts screenPadding between items, so the spacers inside items add to
    // that gap.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.7f)
            .padding(horizontal = SpacingTokens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.screenPadding)
    ) {
        item {
            SectionHeader(
                icon = R.drawable.ic_gem,
                text = R.string.paywall_how_tokens_title
            )
        }

        // The spacers sit inside the same item as the text, so they add largeSpacing above and
        // below it on top of the list's own item gap.
        item {
            Spacer(Modifier.height(SpacingTokens.largeSpacing))
            Text(
                text = stringResource(R.string.paywall_how_tokens_desc),
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(SpacingTokens.largeSpacing))
        }

        item {
            SectionHeader(
                icon = R.drawable.ic_question_mark,
                text = R.string.paywall_faq_title
            )
            Spacer(Modifier.height(SpacingTokens.largeSpacing))
        }

        // No key is given, so rows are identified by position. A row's remembered expanded flag is
        // dropped when the row leaves composition while scrolling, so it shows collapsed when it
        // returns.
        items(faqItems) { item ->
            ExpandableListItem(
                title = stringResource(item.title),
                description = stringResource(item.description)
            )
        }

        item {
            Spacer(Modifier.height(SpacingTokens.xLargeSpacing))
        }
    }
}

/**
 * icon is a drawable resource id and text is a string resource id. The title is always drawn
 * white, whatever the colour scheme.
 */
@Composable
private fun SectionHeader(icon: Int, text: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.smallSpacing)
    ) {
        Image(
            painterResource(icon),
            contentDescription = "Section icon")
        Text(
            text = stringResource(text),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
    }
}

@Composable
private fun ExpandableListItem(title: String, description: String) {
    // This flag belongs to this row only, and the click handler below flips it.
    var isExpanded by remember { mutableStateOf(false) }

    // The click handler sits on the outer Box, so a tap anywhere in the row toggles it. The Column
    // paints surfaceContainer with cornerRadius corners over this translucent surfaceVariant
    // layer.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = SpacingTokens.backgroundAlpha),
                shape = RoundedCornerShape(SpacingTokens.smallSpacing)
            )
            .clickable { isExpanded = !isExpanded }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.surfaceContainer,
                    shape = RoundedCornerShape(SpacingTokens.cornerRadius)
                )
                .padding(SpacingTokens.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.smallSpacing)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    color = Color.White,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.weight(1f)
                )

                // The same arrow image is rotated rather than swapped: 90 degrees when expanded
                // and -90 when collapsed, which turns it through 180 degrees.
                Image(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = "Expand indicator",
                    modifier = Modifier.rotate(if (isExpanded) 90f else -90f)
                )
            }

            // The description is composed only while the row is expanded, and it appears and
            // disappears without animation.
            if (isExpanded) {
                Text(
                    text = description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * SideEffect runs after every successful composition, so the bar settings are reapplied on each
 * recomposition of the calling content.
 */
@Composable
fun HideSystemBarEffects() {
    val view = LocalView.current
    SideEffect {
        // Only a dialog-hosted view (such as the bottom sheet) has its own window to adjust
        when (val parent = view.parent) {
            is DialogWindowProvider -> {
                val window = parent.window
                WindowCompat.getInsetsController(window, view).let { window ->
                    window.hide(WindowInsetsCompat.Type.systemBars())
                    window.show(WindowInsetsCompat.Type.statusBars())
                    // A swipe from the edge brings hidden bars back only briefly.
                    window.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
    }
}
