package ui.paywall.screens

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.Alignment
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/** Item content for the perk list: each perk inside a full-width box. */
internal class LazyItemsContent(
    private val items: List<Any?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Bits 0x06 are filled from composer.changed(item) (4 if true, else 2) only when both are zero
        // in changed. Bits 0x30 are filled the same way from composer.changed(index), giving 32 or 16.
        var dirty =
            if ((changed and 6) == 0) {
                (if (composer.changed(item)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 146 is 0x92: bits 0x80, 0x10 and 0x02 set, 0x01 clear. With changed = 0x80 and both
        // checks false, dirty becomes 0x92 and the skip is possible. With changed = 0, bit 0x80
        // never appears, so no skip happens.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Throws ClassCastException unless the element at index is a PaywallPerk.
        val perk = items[index] as PaywallPerk
        composer.startReplaceGroup(-697464249)
        val modifier = Modifier.fillMaxWidth()
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val compositeKeyHash = currentCompositeKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materializedModifier = composer.materializeModifier(modifier)
        val nodeFactory = ComposeUiNode.Companion
        val constructor = nodeFactory.Constructor
        if (composer.applier == null) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(measurePolicy, nodeFactory.SetMeasurePolicy)
        updater.set(localMap, nodeFactory.SetResolvedCompositionLocals)
        val setCompositeKeyHash = nodeFactory.SetCompositeKeyHash
        // The key hash is rewritten only when composer.inserting is true or the stored value differs.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        updater.set(materializedModifier, nodeFactory.SetModifier)
        paywallPerkItem(perk, composer, 0)
        composer.endNode()
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
