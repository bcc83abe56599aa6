/*
 * Holds composable lambdas for a token information bottom sheet: one builds the sheet body and
 * four build lazy list items. Each public property stores a lambda that forwards to a private
 * extension function. Because the object creates each property once, every access returns the same
 * lambda instance. The item lambdas draw the how-tokens-work title, its description text, the FAQ
 * title, and a row sized by PaywallDimens.itemSpacing.
 */
package paywall

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.r_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import app.gallador.main.DrawableIds
import app.gallador.main.StringIds

import b0.h0_2

object TokenInfoComposables {

    val bottomSheetContent: @Composable ColumnScope.() -> Unit = { bottomSheetContent() }

    val titleItemContent: @Composable LazyItemScope.() -> Unit = { titleItem() }
    val descriptionItemContent: @Composable LazyItemScope.() -> Unit = { descriptionItem() }
    val faqItemContent: @Composable LazyItemScope.() -> Unit = { faqItem() }
    val dividerItemContent: @Composable LazyItemScope.() -> Unit = { dividerItem() }

    @Composable
    private fun ColumnScope.bottomSheetContent() {
        // The header is emitted before the content, so in the column it sits above the content.
        SheetDragHandle.SheetHeader()
        SheetDragHandle.SheetContent()
    }

    @Composable
    private fun LazyItemScope.titleItem() {
        SheetDragHandle.SectionTitle(
            iconRes = DrawableIds.ic_how_does_work,
            titleRes = StringIds.how_tokens_work_title
        )
    }

    @Composable
    private fun LazyItemScope.descriptionItem() {
        Text(
            text = stringResource(StringIds.how_tokens_work_desc),
            color = Color.i,
            style = MaterialTheme.typography.j
        )
    }

    @Composable
    private fun LazyItemScope.dividerItem() {
        h0_2.a(r_2.i(Modifier, PaywallDimens.itemSpacing))
    }

    @Composable
    private fun LazyItemScope.faqItem() {
        SheetDragHandle.SectionTitle(
            iconRes = DrawableIds.ic_faq,
            titleRes = StringIds.faq
        )
    }
}
