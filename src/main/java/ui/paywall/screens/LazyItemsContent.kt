package ui.paywall.screens

import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.r_2
import androidx.compose.ui.Modifier
import c0.c_2
import j2.g_2
import jj.p_2
import l1.e_2
import y0.i_2
import y0.n_2
import y0.p5_2
import y0.x_2

/** Item content for the perk list: each perk inside a full-width box. */
internal class LazyItemsContent(
    private val items: List<Any?>,
) : p_2<c_2, Int, n_2, Int, Unit> {
    override operator fun invoke(
        item: c_2,
        index: Int,
        composer: n_2,
        changed: Int,
    ) {
        // When the bits worth 2 and 4 are both clear in changed, it adds 4 or 2 depending on
        // composer.U(item); otherwise it keeps changed as is.
        var dirty =
            if ((changed and 6) == 0) {
                (if (composer.U(item)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.c(index)) 32 else 16)
        }
        // 0x93 keeps the bits 1, 2, 16 and 128, and the skip needs 2, 16 and 128 set with 1 clear.
        // For example, changed = 128 with both checks false gives 128|2|16 = 146.
        if ((dirty and 0x93) == 146 && composer.i()) {
            composer.L()
            return
        }
        if (x_2.L()) {
            x_2.U(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Throws ClassCastException if that element is not a PaywallPerk, and
        // IndexOutOfBoundsException for an index outside the list.
        val perk = items[index] as PaywallPerk
        composer.V(-697464249)
        val modifier = r_2.h(Modifier, 0.0f, 1, null)
        val measurePolicy = d_2.h(e_2.a.e(), false)
        val compositeKeyHash = i_2.a(composer, 0)
        val localMap = composer.q()
        val materializedModifier = androidx.compose.ui.c_2.e(composer, modifier)
        val nodeFactory = g_2.l
        val constructor = nodeFactory.a()
        if (composer.j() == null) {
            i_2.d()
        }
        composer.I()
        if (composer.e()) {
            composer.K(constructor)
        } else {
            composer.r()
        }
        val updater = p5_2.b(composer)
        p5_2.e(updater, measurePolicy, nodeFactory.c())
        p5_2.e(updater, localMap, nodeFactory.e())
        val setCompositeKeyHash = nodeFactory.b()
        // Writes the hash only when updater.e() is true or the stored C() value differs from the
        // current hash.
        if (updater.e() || updater.C() != compositeKeyHash) {
            updater.s(compositeKeyHash)
            updater.m(compositeKeyHash, setCompositeKeyHash)
        }
        p5_2.e(updater, materializedModifier, nodeFactory.d())
        paywallPerkItem(perk, composer, 0)
        composer.u()
        composer.P()
        if (x_2.L()) {
            x_2.T()
        }
    }
}
