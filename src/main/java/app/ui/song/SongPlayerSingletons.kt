package app.ui.song

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import com.zenmevia.aimusic.R
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.Alignment
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// --- Composable lambdas for the song player screen ---
object SongPlayerSingletons {
    /**
     * Every lambda here has the same shape. The body runs only when composer.shouldExecute accepts the changed
     * mask, and otherwise composer.skipToGroupEnd() is called. A traceEventStart/traceEventEnd pair under isTraceInProgress() brackets the
     * body with the lambda's own key.
     */
    var topBarLambda =
        composableLambdaInstance(
            -1867183689,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1867183689,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1867183689.<anonymous> (SongPlayerScreen.kt:214)",
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    var backIconLambda =
        composableLambdaInstance(
            -2008586248,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -2008586248,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-2008586248.<anonymous> (SongPlayerScreen.kt:220)",
                    )
                }
                Icon(
                    painterResource(R.drawable.ic_back, composer, 0),
                    "Back",
                    null,
                    MaterialTheme.colorScheme.onSurfaceVariant,
                    composer,
                    48,
                    4,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    /**
     * Because this lambda also takes sliderState, its test masks changed with 0x11 and compares
     * against 16, instead of using 3 and 2.
     */
    var sliderLambda =
        composableLambdaInstance(
            -1175497983,
            false,
        ) { sliderState: SliderState, composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1175497983,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1175497983.<anonymous> (SongPlayerScreen.kt:367)",
                    )
                }
                Box(
                    Modifier
                        .padding(
                            Dp(0.0f),
                        )
                        .size(
                            Dp(16.0f),
                        )
                        .background(
                            MaterialTheme.colorScheme.onSurface,
                            CircleShape,
                        ),
                    composer,
                    0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    var sliderTrackLambda =
        composableLambdaInstance(
            -1605844256,
            false,
        ) { sliderState: SliderState, composer: Composer, changed: Int ->
            var flags = changed
            // When the bits in mask 6 are clear, the flags for sliderState are filled in here: 4
            // if it compared as changed, 2 if not. Bit 8 chooses between composer.changed and composer.changedInstance
            // for that comparison.
            if ((flags and 6) == 0) {
                val sliderChanged =
                    if ((flags and 8) == 0) composer.changed(sliderState) else composer.changedInstance(sliderState)
                flags = flags or (if (sliderChanged) 4 else 2)
            }
            // Mask 0x13 keeps bits 0, 1 and 4. The body is skipped only when exactly bits 1 and 4
            // (value 18) remain set.
            if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1605844256,
                        flags,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1605844256.<anonymous> (SongPlayerScreen.kt:336)",
                    )
                }
                // Remembered fraction of the slider range covered by the current value
                var fractionState = composer.rememberedValue()
                // The fraction is (value - start) / (end - start). For a range of 0..200 and a
                // value of 50, that gives 50 / 200 = 0.25. If end equals start, the float division
                // is 0/0 and yields NaN.
                if (fractionState == Composer.Empty) {
                    // The derived object is built only on the first run and reused afterwards, so
                    // it captures the sliderState passed on that first run.
                    fractionState =
                        derivedStateOf {
                            (sliderState.value - sliderState.valueRange.start) /
                                (sliderState.valueRange.endInclusive - sliderState.valueRange.start)
                        }
                    composer.updateRememberedValue(fractionState)
                }
                val sliderFraction = fractionState as State<Float>

                // Outer Box filling the width
                val companion = Modifier
                val modifier = companion.fillMaxWidth()
                val alignment = Alignment
                val measurePolicy = maybeCachedBoxMeasurePolicy(alignment.TopStart, false)
                val compositeKeyHash = currentCompositeKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(modifier)
                val nodeFactory = ComposeUiNode.Companion
                val nodeConstructor = nodeFactory.Constructor
                if (composer.applier == null) {
                    invalidApplier()
                }
                // composer.startReusableNode() opens the outer box. It is matched by composer.endNode() after both track
                // boxes, and the children must be emitted between the two calls.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(measurePolicy, nodeFactory.SetMeasurePolicy)
                updater.set(localMap, nodeFactory.SetResolvedCompositionLocals)
                val setKeyHash = nodeFactory.SetCompositeKeyHash
                // The key hash is written only when updater.e() is true or the stored hash
                // differs, so an unchanged hash is not written again.
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    composer.updateRememberedValue(compositeKeyHash)
                    composer.apply(compositeKeyHash, setKeyHash)
                }
                updater.set(materialized, nodeFactory.SetModifier)

                // Active part at the start, inactive part at the end
                val boxScope = BoxScopeInstance
                // The active width is the fraction and the inactive width is 1 - fraction, so
                // together they span the full width. At 0.25 they take 25% and 75%.
                val activeModifier =
                    with(boxScope) {
                        companion.fillMaxWidth(sliderFraction.value).align(
                        alignment.CenterStart,
                    ) }
                // Both track parts use this height so that they line up.
                val trackHeight = 4f
                val activeTrack = activeModifier.height(Dp(trackHeight))
                val theme = MaterialTheme
                Box(
                    activeTrack.background(theme.colorScheme.onSurface, CircleShape),
                    composer,
                    0,
                )
                Box(
                    with(boxScope) {
                        companion.fillMaxWidth(1.0f - sliderFraction.value).align(
                                alignment.CenterEnd,
                            ) }
                        .height(
                            Dp(trackHeight),
                        )
                    .background(
                        theme.colorScheme.outlineVariant,
                        CircleShape,
                    ),
                    composer,
                    0,
                )
                // Closes the box opened by composer.startReusableNode(). Any child emitted after this call would
                // fall outside the box.
                composer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    var rewindLambda =
        composableLambdaInstance(
            -1619506350,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1619506350,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1619506350.<anonymous> (SongPlayerScreen.kt:554)",
                    )
                }
                val painter = painterResource(R.drawable.ic_backward_10, composer, 0)
                val tint = MaterialTheme.colorScheme.onSurface
                Icon(
                    painter,
                    "Rewind 10s",
                    Modifier
                        .size(Dp(64.0f)),
                    tint,
                    composer,
                    432,
                    0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    /**
     * Mirrors rewindLambda, with the forward icon, its own description and its own key.
     */
    var forwardLambda =
        composableLambdaInstance(
            1142814224,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1142814224,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$1142814224.<anonymous> (SongPlayerScreen.kt:590)",
                    )
                }
                val painter = painterResource(R.drawable.ic_forward_10, composer, 0)
                val tint = MaterialTheme.colorScheme.onSurface
                Icon(
                    painter,
                    "Forward 10s",
                    Modifier
                        .size(Dp(64.0f)),
                    tint,
                    composer,
                    432,
                    0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    private var createCoverLambda =
        composableLambdaInstance(
            -556693303,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -556693303,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-556693303.<anonymous> (SongPlayerScreen.kt:792)",
                    )
                }
                val menuAction = MenuAction.CREATE_VIDEO
                var onClick = composer.rememberedValue()
                // Same pattern as above: the reference is stored only when composer.rememberedValue() returned
                // Composer.Empty, and is reused on later runs.
                if (onClick == Composer.Empty) {
                    onClick = ::onCreateVideoClick
                    composer.updateRememberedValue(onClick)
                }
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
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    private var createCoverButtonLambda =
        composableLambdaInstance(
            -1535062523,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1535062523,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-1535062523.<anonymous> (SongPlayerScreen.kt:800)",
                    )
                }
                var onClick = composer.rememberedValue()
                // The reference is stored only on the first run and reused afterwards, the same as
                // in createCoverLambda.
                if (onClick == Composer.Empty) {
                    onClick = ::onCreateCoverClick
                    composer.updateRememberedValue(onClick)
                }
                LottieTextButton(
                    "Create Cover",
                    onClick as () -> Unit,
                    R.raw.createcover,
                    null,
                    false,
                    false,
                    composer,
                    54,
                    56,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    private var lyricsLambda =
        composableLambdaInstance(
            -779963849,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -779963849,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongPlayerScreenKt.lambda\$-779963849.<anonymous> (SongPlayerScreen.kt:812)",
                    )
                }
                val lyricsText =
                    "When you get older, plainer, saner\nWill you remember all the danger we came from?\nBurnin' like embers, falling tender\nLonging for the days of no surrender, years ago\nAnd will you know?\nSo smoke 'em if you got 'em 'cause it's goin' down\nAll I ever wanted was you\nI'll never get to heaven 'cause I don't know how\nLet's raise a glass or two"
                LyricsScreen(
                    lyricsText,
                    composer,
                    0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    // onClick callbacks for the singleton lambdas (no-op)
    private fun onCreateVideoClick() {
    }

    /**
     * Like onCreateVideoClick, this does nothing when called.
     */
    private fun onCreateCoverClick() {
    }
}
