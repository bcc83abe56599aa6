/*
 * Renders one benefit row of a lazy list by index, placing CreateWithoutLimitItem for that benefit
 * inside an aligned Box.
 */
package paywall

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.r_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class PaywallPlanItemContent(private val plans: List<PaywallBenefit>) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The index must be inside plans, or the list access throws IndexOutOfBoundsException.
        val plan = plans[index]
        Box(
            modifier = r_2.h(Modifier),
            contentAlignment = Alignment.e
        ) {
            CreateWithoutLimitItem(item = plan)
        }
    }
}
