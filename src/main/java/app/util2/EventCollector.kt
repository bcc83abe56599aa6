/*
 * Turns a plain callback into a FlowCollector for TokenRefundResult values, so each emitted value
 * goes straight to the stored action in emission order.
 */
package app.util2

import app.music.TokenRefundResult
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(action: (TokenRefundResult) -> Unit) : FlowCollector<TokenRefundResult> {
    private val action: (TokenRefundResult) -> Unit = action
    override suspend fun emit(value: TokenRefundResult) {
        collectEvent(event = value)
    }

    suspend fun collectEvent(event: TokenRefundResult) {
        this.action.invoke(event)
    }
}
