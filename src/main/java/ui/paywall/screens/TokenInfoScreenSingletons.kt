package ui.paywall.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import com.zenmevia.aimusic.R
import app.resources.StringIds
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Composable lambda singletons used by the token info screen.
internal object TokenInfoScreenSingletons {
    /**
     * Each key passed to composableLambdaInstance here reappears as the first argument of traceEventStart in the matching
     * render function, and the two are kept equal.
     */
    val modalSheetContent: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1458207606,
            false,
            { columnScope: ColumnScope, composer: Composer, changed: Int -> renderModalSheet(columnScope, composer, changed) },
        )

    val howTokensTitleItem: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1675170028,
            false,
            { item: LazyItemScope, composer: Composer, changed: Int -> renderHowTokensTitle(item, composer, changed) },
        )

    val howTokensDescItem: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            685241227,
            false,
            { item: LazyItemScope, composer: Composer, changed: Int -> renderHowTokensDesc(item, composer, changed) },
        )

    /**
     * Despite its name, faqItem draws only the FAQ section header through sectionHeader.
     */
    val faqItem: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -199494580,
            false,
            { item: LazyItemScope, composer: Composer, changed: Int -> renderFaqItem(item, composer, changed) },
        )

    val dividerItem: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1084230387,
            false,
            { item: LazyItemScope, composer: Composer, changed: Int -> renderDivider(item, composer, changed) },
        )

    private fun renderModalSheet(
        scope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // The first argument is false only when changed and 0x11 equals 16, meaning bit 0x10 is
        // set and bit 0x01 is clear. For example, changed = 16 gives false, while 17 or 0 give
        // true.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1458207606,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$-1458207606.<anonymous> (TokenInfoScreen.kt:113)",
                )
            }
            // hideSystemBarEffects is called before tokenInfoContent within the same pass.
            hideSystemBarEffects(composer, 0)
            tokenInfoContent(composer, 0)
            // isTraceInProgress() is read again rather than reused, so traceEventEnd() follows only when it is true at
            // this point.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached when composer.shouldExecute returns false. Only composer.skipToGroupEnd() runs here, none of the
            // content calls.
            composer.skipToGroupEnd()
        }
    }

    private fun renderHowTokensTitle(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1675170028,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$-1675170028.<anonymous> (TokenInfoScreen.kt:148)",
                )
            }
            // Same sectionHeader call as renderFaqItem, differing only in the icon and title
            // resources.
            sectionHeader(R.drawable.ic_how_does_work, StringIds.how_tokens_work_title, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun renderHowTokensDesc(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    685241227,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$685241227.<anonymous> (TokenInfoScreen.kt:155)",
                )
            }
            val text = stringResource(StringIds.how_tokens_work_desc, composer, 0)
            val style = MaterialTheme.typography.bodyMedium
            Text(
                text,
                null,
                Color.White,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                style,
                composer,
                384,
                0,
                65530,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun renderFaqItem(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -199494580,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$-199494580.<anonymous> (TokenInfoScreen.kt:163)",
                )
            }
            sectionHeader(R.drawable.ic_faq, StringIds.faq, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun renderDivider(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1084230387,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$-1084230387.<anonymous> (TokenInfoScreen.kt:178)",
                )
            }
            Spacer(
                Modifier.height(SpacingTokens.screenPadding),
                composer,
                6
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
