/*
 * Shows a full-screen notice that a trial token allowance is ready, and lists each TrialPerk as a
 * timeline row. PurchaseWithTrialTokenScreen builds the highlighted headline first, logs a screen
 * view once, then stacks an image, a lazy list and a continue button at the bottom, with a close
 * icon laid over the top. The lazy list holds the headline, a description and one
 * PowerfulFeaturesItem per perk, in enum order. Both the button and the close icon hand control
 * back through the same onDismiss callback.
 */
package ui.paywall.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.util.FirebaseAuthHelper

import app.resources.StringIds
import com.zenmevia.aimusic.R

import app.paywall.components.PaywallContinueButton

@Composable
fun PowerfulFeaturesItem(powerfulFeature: TrialPerk) {
    // Enum entries compare by identity, so only the final TrialPerk counts as last; this matches
    // the list order because the list iterates TrialPerk.entries too.
    val isLast = powerfulFeature == TrialPerk.entries.last()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(PaywallDimens.screenPadding)
    ) {
        Column(
            modifier = Modifier.align(Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(powerfulFeature.iconRes),
                contentDescription = stringResource(powerfulFeature.titleRes) + " icon"
            )
            // Connector line down to the next feature; the last one has none
            if (!isLast) {
                // Padding is applied before background, so the coloured bar is dividerHeight minus
                // twice dividerPadding tall, leaving gaps above and below it.
                Spacer(
                    modifier = Modifier
                        .width(PaywallDimens.dividerWidth)
                        .height(PaywallDimens.dividerHeight)
                        .padding(vertical = PaywallDimens.dividerPadding)
                        .background(MaterialTheme.colorScheme.primary)
                )
            }
        }
        Column(
            modifier = Modifier.align(Alignment.Top),
        ) {
            Text(
                text = stringResource(powerfulFeature.titleRes),
                color = Color.White,
                modifier = Modifier
                    .padding(vertical = 4.dp),
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = stringResource(powerfulFeature.descriptionRes),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .padding(vertical = 4.dp),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

@Composable
fun PurchaseWithTrialTokenScreen(
    onDismiss: () -> Unit,
) {
    // Built here rather than inside the LazyColumn builder, because stringResource and
    // MaterialTheme need a composable context and LazyListScope's builder lambda is not one.
    val tokenText = buildHighlightedTokenText()

    // Analytics event
    LaunchedEffect(Unit) {
        FirebaseAuthHelper.logScreenView("purchase_with_trial_token")
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(top = PaywallDimens.screenPadding, bottom = PaywallDimens.screenBottomPadding)
    ) {
        // Bottom-aligned so the content hugs the bottom padding; the close icon is declared later
        // in the Box and therefore draws on top of this column.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = PaywallDimens.screenPadding),
            verticalArrangement = Arrangement.spacedBy(PaywallDimens.itemSpacing)
        ) {
            Image(
                painter = painterResource(R.drawable.free_trial_token_img),
                contentDescription = "Trial token image",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            LazyColumn(
                contentPadding = PaddingValues(vertical = PaywallDimens.itemSpacing),
                verticalArrangement = Arrangement.spacedBy(PaywallDimens.itemSpacing)
            ) {
                buildLazyColumnContent(tokenText)
            }

            // Always enabled, so the button simply dismisses, just like the close icon.
            PaywallContinueButton(
                buttonTextRes = StringIds.got_it,
                enabled = true,
                onClick = onDismiss
            )
        }

        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = PaywallDimens.screenPadding, top = PaywallDimens.closeIconTopPadding)
                .clickable { onDismiss() }
        )
    }
}

private fun LazyListScope.buildLazyColumnContent(
    tokenText: AnnotatedString
) {
    // Item keys must be unique within the list; these two use resource ids, while the perk rows
    // use enum names, which are strings and cannot collide with them.
    item(key = StringIds.token_ready) {
        buildTokenReadyItem(tokenText)
    }

    item(key = StringIds.token_ready_desc) {
        Text(text = stringResource(StringIds.token_ready_desc))
    }

    // Keying perks by enum name keeps each row's state attached to its perk if the entry order
    // changes.
    items(TrialPerk.entries, key = { it.name }) { feature ->
        PowerfulFeaturesItem(feature)
    }
}


@Composable
private fun LazyItemScope.buildTokenReadyItem(tokenText: AnnotatedString) {
    Text(
        text = tokenText,
        color = Color.White,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.displayMedium
    )
}


@Composable
private fun buildHighlightedTokenText(): AnnotatedString =
    buildAnnotatedString {
        val thousandTokens = stringResource(StringIds.thousand_tokens)
        // The token phrase is substituted into the headline's format argument, so the later search
        // finds it unless a translation changes the inserted text.
        val fullString = stringResource(StringIds.token_ready, thousandTokens)
        append(fullString)

        // Only the first occurrence is styled; for example, a phrase of length 12 found at index 5
        // gets a bold span over 5 until 17.
        val start = fullString.indexOf(thousandTokens)
        // When the phrase is absent, indexOf returns -1 and the headline stays plain instead of
        // getting an invalid range.
        if (start >= 0) {
            addStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                ),
                start = start,
                end = start + thousandTokens.length
            )
        }
    }
