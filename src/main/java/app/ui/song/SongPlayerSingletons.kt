/*
 * Holds the composable lambdas the song player screen reuses: an empty top-bar slot, the back
 * icon, a thumb box and a two-part track for the slider, rewind and forward icons, a create-video
 * menu item, a Create Cover button and a lyrics block. Each lambda is built once through i_2.c
 * with a fixed integer key and follows one shape. A test on composer.o with the changed bits
 * selects between the body and composer.L(), and the body is wrapped in x_2.U and x_2.T when
 * x_2.L() is true. Click callbacks are stored through composer.s on the first pass and cast back
 * to their function type before use. The slider thumb, the active track part and the rewind and
 * forward icons all take the same theme value r().
 */
package app.ui.song

import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.Modifier
import app.resources.DrawableRes
import app.resources.RawRes
import f3.h_2
import g1.i_2
import j2.g_2
import l1.e_2
import o2.c_2
import v0.f0_2
import v0.h0_2
import v0.u1_2
import y0.k5_2
import y0.n_2
import y0.p5_2
import y0.v4_2
import y0.x_2

// --- Composable lambdas for the song player screen ---
object SongPlayerSingletons {
    /**
     * For changed = 2, changed and 3 is 2, so composer.o gets false as its first argument; for
     * changed = 0 or 1 it gets true, and the other lambdas without a parameter use this same test.
     * Between its trace calls this one makes no other call, so it adds no content where it is
     * placed.
     */
    var topBarLambda =
        i_2.c(
            -1867183689,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -1867183689,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1867183689.<anonymous> (SongPlayerScreen.kt:214)",
                    )
                }
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    var backIconLambda =
        i_2.c(
            -2008586248,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -2008586248,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-2008586248.<anonymous> (SongPlayerScreen.kt:220)",
                    )
                }
                // Passes the ic_back painter, the label "Back" and the theme's y() value to
                // f0_2.a; y() is a different theme value from the r() used by the rewind and
                // forward icons.
                f0_2.a(
                    c_2.c(DrawableRes.ic_back, composer, 0),
                    "Back",
                    null,
                    h0_2.a.a(composer, h0_2.b).y(),
                    composer,
                    48,
                    4,
                )
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    /**
     * This lambda takes the slider state before composer, so the test becomes (changed and 0x11)
     * != 16: changed = 16 gives 16 and yields false, while changed = 17 gives 17 and yields true.
     * sliderState is never read here, so no check on it is added.
     */
    var sliderLambda =
        i_2.c(
            -1175497983,
            false,
        ) { sliderState: u1_2, composer: n_2, changed: Int ->
            if (composer.o((changed and 0x11) != 16, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -1175497983,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1175497983.<anonymous> (SongPlayerScreen.kt:367)",
                    )
                }
                // One box whose chain passes h_2.g(0.0f) to o_2.i and h_2.g(16.0f) to r_2.o, then
                // takes the theme r() value and j0.h_2.g() through b_2.c, as the active track part
                // does.
                androidx.compose.foundation.layout.d_2.a(
                    b_2
                        .c(
                            androidx.compose.foundation.layout.r_2
                                .o(
                                    androidx.compose.foundation.layout.o_2.i(
                                        Modifier.a_5,
                                        h_2.g(0.0f),
                                    ),
                                    h_2.g(16.0f),
                                ),
                            h0_2.a.a(composer, h0_2.b).r(),
                            j0.h_2.g(),
                        ),
                    composer,
                    0,
                )
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    var sliderTrackLambda =
        i_2.c(
            -1605844256,
            false,
        ) { sliderState: u1_2, composer: n_2, changed: Int ->
            var flags = changed
            // This lambda reads sliderState, so when the caller leaves the 2 and 4 bits clear it
            // works out itself whether the state changed: bit 8 selects composer.U or composer.F
            // for the check, and the answer adds 4 for changed or 2 for unchanged.
            if ((flags and 6) == 0) {
                val sliderChanged =
                    if ((flags and 8) == 0) composer.U(sliderState) else composer.F(sliderState)
                flags = flags or (if (sliderChanged) 4 else 2)
            }
            // Trace with changed = 16: 16 and 6 is 0, so the check runs; unchanged gives flags =
            // 18, and 18 and 0x13 is 18, so composer.o gets false, while changed gives flags = 20,
            // and 20 and 0x13 is 16, so it gets true.
            if (composer.o((flags and 0x13) != 18, flags and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -1605844256,
                        flags,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1605844256.<anonymous> (SongPlayerScreen.kt:336)",
                    )
                }
                // Remembered fraction of the slider range covered by the current value
                var fractionState = composer.C()
                // v4_2.d gets the block only when composer.C() returns n_2.a.a(), and the result
                // is stored with composer.s. The block divides the value's distance from the range
                // start by the range width: with r() = 0..200 and q() = 50 it gives 50 / 200 =
                // 0.25.
                if (fractionState == n_2.a.a()) {
                    fractionState =
                        v4_2.d {
                            (sliderState.q() - sliderState.r().start) /
                                (sliderState.r().endInclusive - sliderState.r().start)
                        }
                    composer.s(fractionState)
                }
                // The stored object is cast to k5_2<Float> and its value is read twice below, once
                // per track part.
                val sliderFraction = fractionState as k5_2<Float>

                // Outer Box filling the width
                val companion = Modifier.a_5
                val modifier = androidx.compose.foundation.layout.r_2.h(companion, 0.0f, 1, null)
                val alignment = e_2.a
                val measurePolicy = androidx.compose.foundation.layout.d_2.h(alignment.o(), false)
                val compositeKeyHash = y0.i_2.a(composer, 0)
                val localMap = composer.q()
                val materialized = androidx.compose.ui.c_2.e(composer, modifier)
                val nodeFactory = g_2.l
                val nodeConstructor = nodeFactory.a()
                if (composer.j() == null) {
                    y0.i_2.d()
                }
                // composer.I() here and composer.u() after both track parts bracket this Box:
                // composer.e() chooses between K(nodeConstructor) and r(), then the updater
                // receives the measure policy, local map and modifier computed above, and the two
                // child boxes must stay inside the bracket.
                composer.I()
                if (composer.e()) {
                    composer.K(nodeConstructor)
                } else {
                    composer.r()
                }
                val updater = p5_2.b(composer)
                p5_2.e(updater, measurePolicy, nodeFactory.c())
                p5_2.e(updater, localMap, nodeFactory.e())
                val setKeyHash = nodeFactory.b()
                // The key hash is written only when updater.e() is true or the stored updater.C()
                // differs from compositeKeyHash, so an unchanged hash skips both s and m.
                if (updater.e() || updater.C() != compositeKeyHash) {
                    updater.s(compositeKeyHash)
                    updater.m(compositeKeyHash, setKeyHash)
                }
                p5_2.e(updater, materialized, nodeFactory.d())

                // Active part at the start, inactive part at the end
                val boxScope = f_2.a
                // With a fraction of 0.25 the active part gets r_2.g(companion, 0.25) and the
                // inactive part r_2.g(companion, 0.75); the two fractions add to 1.
                val activeModifier =
                    boxScope.a(
                        androidx.compose.foundation.layout.r_2.g(companion, sliderFraction.value),
                        alignment.h(),
                    )
                // Both track parts take this same height through h_2.g, so one edit here applies
                // to both.
                val trackHeight = 4f
                val activeTrack = androidx.compose.foundation.layout.r_2.i(activeModifier, h_2.g(trackHeight))
                val theme = h0_2.a
                val themeKey = h0_2.b
                androidx.compose.foundation.layout.d_2.a(
                    b_2.c(activeTrack, theme.a(composer, themeKey).r(), j0.h_2.g()),
                    composer,
                    0,
                )
                // The inactive part repeats the active part's construction with 1 - fraction,
                // alignment.f() in place of alignment.h() and the theme's S() value in place of
                // r().
                androidx.compose.foundation.layout.d_2.a(
                    b_2.c(
                        androidx.compose.foundation.layout.r_2.i(
                            boxScope.a(
                                androidx.compose.foundation.layout.r_2.g(companion, 1.0f - sliderFraction.value),
                                alignment.f(),
                            ),
                            h_2.g(trackHeight),
                        ),
                        theme.a(composer, themeKey).S(),
                        j0.h_2.g(),
                    ),
                    composer,
                    0,
                )
                composer.u()
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    var rewindLambda =
        i_2.c(
            -1619506350,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -1619506350,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1619506350.<anonymous> (SongPlayerScreen.kt:554)",
                    )
                }
                // rewindLambda and forwardLambda differ only in the drawable and the label: both
                // pass r_2.o with h_2.g(64.0f) and the theme r() tint to f0_2.a, so size or tint
                // changes belong in both.
                val painter = c_2.c(DrawableRes.ic_backward_10, composer, 0)
                val tint = h0_2.a.a(composer, h0_2.b).r()
                f0_2.a(
                    painter,
                    "Rewind 10s",
                    androidx.compose.foundation.layout.r_2
                        .o(Modifier.a_5, h_2.g(64.0f)),
                    tint,
                    composer,
                    432,
                    0,
                )
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    var forwardLambda =
        i_2.c(
            1142814224,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        1142814224,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$1142814224.<anonymous> (SongPlayerScreen.kt:590)",
                    )
                }
                // Same call as rewindLambda, with ic_forward_10 and "Forward 10s".
                val painter = c_2.c(DrawableRes.ic_forward_10, composer, 0)
                val tint = h0_2.a.a(composer, h0_2.b).r()
                f0_2.a(
                    painter,
                    "Forward 10s",
                    androidx.compose.foundation.layout.r_2
                        .o(Modifier.a_5, h_2.g(64.0f)),
                    tint,
                    composer,
                    432,
                    0,
                )
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    private var createCoverLambda =
        i_2.c(
            -556693303,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -556693303,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-556693303.<anonymous> (SongPlayerScreen.kt:792)",
                    )
                }
                val menuAction = MenuAction.CREATE_VIDEO
                // A new ::onCreateVideoClick reference is made only when composer.C() returns
                // n_2.a.a(), and it is stored with composer.s. The value is then cast to () ->
                // Unit, so the function must keep that signature or the cast fails at run time.
                var onClick = composer.C()
                if (onClick == n_2.a.a()) {
                    onClick = ::onCreateVideoClick
                    composer.s(onClick)
                }
                // MenuItem gets MenuAction.CREATE_VIDEO with both flags false and null as its
                // fourth argument.
                MenuItem(
                    menuAction,
                    false,
                    false,
                    null,
                    onClick as () -> Unit,
                    composer,
                    24582,
                    14,
                )
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    private var createCoverButtonLambda =
        i_2.c(
            -1535062523,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -1535062523,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1535062523.<anonymous> (SongPlayerScreen.kt:800)",
                    )
                }
                // Same callback pattern as createCoverLambda, here with ::onCreateCoverClick for
                // the Create Cover button.
                var onClick = composer.C()
                if (onClick == n_2.a.a()) {
                    onClick = ::onCreateCoverClick
                    composer.s(onClick)
                }
                // The label "Create Cover" is paired with the RawRes.createcover resource.
                LottieTextButton(
                    "Create Cover",
                    onClick as () -> Unit,
                    RawRes.createcover,
                    null,
                    false,
                    false,
                    composer,
                    54,
                    56,
                )
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    private var lyricsLambda =
        i_2.c(
            -779963849,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -779963849,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-779963849.<anonymous> (SongPlayerScreen.kt:812)",
                    )
                }
                // A fixed nine-line string, with lines separated by \n, handed to LyricsScreen as
                // its text; LyricsScreen is the only call here besides the trace ones.
                val lyricsText =
                    "When you get older, plainer, saner\nWill you remember all the danger we came from?\nBurnin' like embers, falling tender\nLonging for the days of no surrender, years ago\nAnd will you know?\nSo smoke 'em if you got 'em 'cause it's goin' down\nAll I ever wanted was you\nI'll never get to heaven 'cause I don't know how\nLet's raise a glass or two"
                LyricsScreen(
                    lyricsText,
                    composer,
                    0,
                )
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    // onClick callbacks for the singleton lambdas (no-op)
    private fun onCreateVideoClick() {
    }

    /**
     * Kept without parameters because createCoverButtonLambda casts its reference to () -> Unit;
     * onCreateVideoClick follows the same rule for createCoverLambda.
     */
    private fun onCreateCoverClick() {
    }
}
