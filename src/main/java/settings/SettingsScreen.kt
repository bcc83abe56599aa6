/*
 * Builds a Compose settings screen: a scaffold whose top bar holds a back button, over a scrolling
 * list. All input arrives as parameters. The premium and trial flags and the click callbacks pass
 * from SettingsScreen through SettingsContent into the list builder. The builder places a premium
 * banner, a spacer item and a rounded card of link rows. Every click is forwarded to the caller's
 * lambda, and the screen keeps no state beyond one remembered object.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.general.SettingsPremiumBanner
import com.zenmevia.aimusic.R
import app.resources.StringIds

/**
 * Every parameter has a default, so the screen can be called with no arguments: both flags are
 * then false and every click does nothing.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    isPremium: Boolean = false,
    isTrial: Boolean = false,
    onBackClick: () -> Unit = {},
    onPremiumClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onSupportClick: () -> Unit = {},
    onTermsClick: () -> Unit = {},
    onPrivacyClick: () -> Unit = {},
    onFaqClick: () -> Unit = {}
) {
    // The padding the Scaffold reserves for the top bar is handed down to become the list's
    // contentPadding.
    Scaffold(
        modifier = modifier,
        topBar = { SettingsTopBar(onBackClick) },
        content = { padding ->
            SettingsContent(
                modifier = Modifier,
                isPremium = isPremium,
                isTrial = isTrial,
                onPremiumClick = onPremiumClick,
                onFaqClick = onFaqClick,
                onShareClick = onShareClick,
                onSupportClick = onSupportClick,
                onPrivacyClick = onPrivacyClick,
                onTermsClick = onTermsClick,
                innerPadding = padding
            )
        }
    )
}

@Composable
private fun SettingsTopBar(onBackClick: () -> Unit) {
    // The bar's container uses the theme background colour, so it shows no separate tint against
    // the screen.
    TopAppBar(
        title = { SettingsScreenComposables.titleLambda() },
        navigationIcon = { SettingsBackButton(onBackClick) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}

@Composable
private fun SettingsBackButton(onClick: () -> Unit) {
    // The fixed 50.dp size sets both the visible button and its touch area.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(50.dp),
        content = { SettingsScreenComposables.backIconLambda() }
    )
}

@Composable
private fun SettingsContent(
    modifier: Modifier,
    isPremium: Boolean,
    isTrial: Boolean,
    onPremiumClick: () -> Unit,
    onFaqClick: () -> Unit,
    onShareClick: () -> Unit,
    onSupportClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onTermsClick: () -> Unit,
    innerPadding: PaddingValues
) {
    // Remembered but not used by the list below
    val interactionSource = remember { MutableInteractionSource() }
    // This 20.dp horizontal padding is added on top of the Scaffold's contentPadding, so the
    // banner and the link card share the same side inset.
    val listModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)

    // As contentPadding, the Scaffold insets pad the scrolled content rather than the list's
    // bounds, so the first item starts below the top bar.
    LazyColumn(
        modifier = listModifier,
        contentPadding = innerPadding
    ) {
        SettingsLazyList(
            onFaqClick = onFaqClick,
            onShareClick = onShareClick,
            onSupportClick = onSupportClick,
            onPrivacyClick = onPrivacyClick,
            onTermsClick = onTermsClick,
            isPremium = isPremium,
            isTrial = isTrial,
            onPremiumClick = onPremiumClick
        )
    }
}

/**
 * This is not a composable: it only registers items with the LazyColumn and must be called from
 * inside its content block. It adds three items: the banner, a spacer and the whole link card.
 */
private fun LazyListScope.SettingsLazyList(
    onFaqClick: () -> Unit,
    onShareClick: () -> Unit,
    onSupportClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onTermsClick: () -> Unit,
    isPremium: Boolean,
    isTrial: Boolean,
    onPremiumClick: () -> Unit
) {
    item {
        SettingsToggleItem(
            isPremium = isPremium,
            isTrial = isTrial,
            onClick = onPremiumClick
        )
    }
    item {
        // The current LazyItemScope is passed explicitly as the lambda's argument.
        SettingsScreenComposables.itemSpacerLambda(this)
    }
    // List order sets the on-screen order of the rows from top to bottom. Each entry pairs an
    // icon, a string id and the callback its row invokes.
    val settingsItems = listOf(
        SettingsItemData(R.drawable.ic_faq_settings, StringIds.faq_help, onFaqClick),
        SettingsItemData(R.drawable.ic_share, StringIds.settings_share, onShareClick),
        SettingsItemData(R.drawable.ic_support, StringIds.settings_support, onSupportClick),
        SettingsItemData(R.drawable.ic_privacy, StringIds.privacy_policy, onPrivacyClick),
        SettingsItemData(R.drawable.ic_terms, StringIds.terms_of_use, onTermsClick)
    )
    // All five rows share one lazy item, so they are composed together as a single unit rather
    // than one by one.
    item {
        SettingsLinkItems(
            items = settingsItems
        )
    }
}

@Composable
private fun LazyItemScope.SettingsToggleItem(
    isPremium: Boolean,
    isTrial: Boolean,
    onClick: () -> Unit
) {
    // isPremium is passed as the banner's isToken argument. Both flags are forwarded unchanged,
    // with no combining done here.
    SettingsPremiumBanner(
        isTrial = isTrial,
        isToken = isPremium,
        onPremiumClick = onClick
    )
}

@Composable
private fun LazyItemScope.SettingsLinkItems(
    items: List<SettingsItemData>
) {
    // The shaped background draws a 12.dp rounded fill behind the rows. An empty items list would
    // leave the Column with no children.
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
    ) {
        // Every row, the last one included, is followed by a divider
        items.forEach { item ->
            SettingsClickableRow(
                iconRes = item.iconRes,
                textRes = item.textRes,
                onClick = item.onClick
            )
            // The 20.dp padding on each side keeps the divider from reaching the card's edges.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 20.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }
    }
}
