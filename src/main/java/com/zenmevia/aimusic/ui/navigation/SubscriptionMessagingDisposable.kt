/*
 * Cleanup result for a Compose DisposableEffect, disconnecting the messaging manager when the
 * effect leaves composition or restarts.
 */
package com.zenmevia.aimusic.ui.navigation

import androidx.compose.runtime.DisposableEffectResult
import com.allenia.SubscriptionMessagingManager

class SubscriptionMessagingDisposable(
    private val subscriptionMessagingManager: SubscriptionMessagingManager
) : DisposableEffectResult {
    override fun dispose() {
        subscriptionMessagingManager.disconnect()
    }
}
