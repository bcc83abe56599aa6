/*
 * Holds five lambdas for the token info screen, each built once by i_2.c when the object
 * initializes and then shared by every caller. Each lambda only forwards its arguments to a
 * private render method. Every render method follows one shape: a guard on changed, then an
 * x_2.U/x_2.T pair under x_2.L(), with the content between them. The number passed to i_2.c for a
 * property reappears in the x_2.U call of its render method.
 */
package ui.paywall.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.r_2
import androidx.compose.ui.Modifier
import app.resources.DrawableRes
import app.resources.StringIds
import b0.h0_2
import c0.c_2
import g1.i_2
import jj.o_2
import o2.f_2
import s1.q1_2
import v0.h0_2 as ThemeHolder
import v0.h2_2
import y0.n_2
import y0.x_2

// Composable lambda singletons used by the token info screen.
internal object TokenInfoScreenSingletons {
    val modalSheetContent: o_2<ColumnScope, n_2, Int, Unit> =
        i_2.c(
            -1458207606,
            false,
            { columnScope: ColumnScope, composer: n_2, changed: Int -> renderModalSheet(columnScope, composer, changed) },
        )

    val howTokensTitleItem: o_2<c_2, n_2, Int, Unit> =
        i_2.c(
            -1675170028,
            false,
            { item: c_2, composer: n_2, changed: Int -> renderHowTokensTitle(item, composer, changed) },
        )

    val howTokensDescItem: o_2<c_2, n_2, Int, Unit> =
        i_2.c(
            685241227,
            false,
            { item: c_2, composer: n_2, changed: Int -> renderHowTokensDesc(item, composer, changed) },
        )

    val faqItem: o_2<c_2, n_2, Int, Unit> =
        i_2.c(
            -199494580,
            false,
            { item: c_2, composer: n_2, changed: Int -> renderFaqItem(item, composer, changed) },
        )

    val dividerItem: o_2<c_2, n_2, Int, Unit> =
        i_2.c(
            -1084230387,
            false,
            { item: c_2, composer: n_2, changed: Int -> renderDivider(item, composer, changed) },
        )

    private fun renderModalSheet(
        scope: ColumnScope,
        composer: n_2,
        changed: Int,
    ) {
        // The first argument is true unless changed masked with 0x11 is exactly 16, so changed =
        // 16 gives false and changed = 17 gives true; the low bit is the second argument. When
        // composer.o returns false, the body is skipped and composer.L() runs.
        if (composer.o((changed and 0x11) != 16, changed and 1)) {
            if (x_2.L()) {
                x_2.U(
                    -1458207606,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$-1458207606.<anonymous> (TokenInfoScreen.kt:113)",
                )
            }
            // hideSystemBarEffects runs before tokenInfoContent, so both are emitted in this order
            // on every pass through the body.
            hideSystemBarEffects(composer, 0)
            tokenInfoContent(composer, 0)
            if (x_2.L()) {
                x_2.T()
            }
        } else {
            composer.L()
        }
    }

    private fun renderHowTokensTitle(
        item: c_2,
        composer: n_2,
        changed: Int,
    ) {
        if (composer.o((changed and 0x11) != 16, changed and 1)) {
            if (x_2.L()) {
                x_2.U(
                    -1675170028,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$-1675170028.<anonymous> (TokenInfoScreen.kt:148)",
                )
            }
            // Same sectionHeader call as renderFaqItem, differing only in the icon and title ids.
            sectionHeader(DrawableRes.ic_how_does_work, StringIds.how_tokens_work_title, composer, 0)
            if (x_2.L()) {
                x_2.T()
            }
        } else {
            composer.L()
        }
    }

    private fun renderHowTokensDesc(
        item: c_2,
        composer: n_2,
        changed: Int,
    ) {
        if (composer.o((changed and 0x11) != 16, changed and 1)) {
            if (x_2.L()) {
                x_2.U(
                    685241227,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$685241227.<anonymous> (TokenInfoScreen.kt:155)",
                )
            }
            // Resolves the description string and the text style from ThemeHolder before the
            // single h2_2.b call, which gets the text and style plus fixed arguments for
            // everything else.
            val text = f_2.a(StringIds.how_tokens_work_desc, composer, 0)
            val style = ThemeHolder.a.c(composer, ThemeHolder.b).j()
            h2_2.b(
                text,
                null,
                q1_2.b.i(),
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
            // x_2.T() runs only when x_2.L() is true, matching the earlier x_2.U call so the two
            // stay balanced.
            if (x_2.L()) {
                x_2.T()
            }
        } else {
            composer.L()
        }
    }

    private fun renderFaqItem(
        item: c_2,
        composer: n_2,
        changed: Int,
    ) {
        if (composer.o((changed and 0x11) != 16, changed and 1)) {
            if (x_2.L()) {
                x_2.U(
                    -199494580,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$-199494580.<anonymous> (TokenInfoScreen.kt:163)",
                )
            }
            sectionHeader(DrawableRes.ic_faq, StringIds.faq, composer, 0)
            if (x_2.L()) {
                x_2.T()
            }
        } else {
            composer.L()
        }
    }

    private fun renderDivider(
        item: c_2,
        composer: n_2,
        changed: Int,
    ) {
        if (composer.o((changed and 0x11) != 16, changed and 1)) {
            if (x_2.L()) {
                x_2.U(
                    -1084230387,
                    changed,
                    -1,
                    "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons\$TokenInfoScreenKt.lambda\$-1084230387.<anonymous> (TokenInfoScreen.kt:178)",
                )
            }
            // Passes a modifier derived from SpacingTokens.screenPadding, so changing that token
            // changes this divider's modifier.
            h0_2.a(
                r_2.i(Modifier, SpacingTokens.screenPadding),
                composer,
                6
            )
            if (x_2.L()) {
                x_2.T()
            }
        } else {
            // Reached when the guard is false; nothing else in this method runs on that path.
            composer.L()
        }
    }
}
