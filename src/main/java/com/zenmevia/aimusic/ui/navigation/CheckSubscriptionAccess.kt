/*
 * Asks the subscription messaging manager to check access for each featured token plan key,
 * guarded by a session flag the caller owns, and forwards the resulting map of access levels to
 * the callback; other events are ignored.
 */
package com.zenmevia.aimusic.ui.navigation

import androidx.compose.runtime.MutableState
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import com.allenia.SubscriptionMessagingEvent
import com.allenia.SubscriptionMessagingManager

/**
 * Requests subscription messaging once per session and reports the checked access levels.
 */
fun checkSubscriptionAccess(
    subscriptionMessagingManager: SubscriptionMessagingManager,
    activity: MainActivity,
    subscriptionMessagingRequestedThisSession: MutableState<Boolean>,
    onSubscriptionAccessLevelsChecked: (Map<String, Boolean>) -> Unit,
) {
    if (subscriptionMessagingRequestedThisSession.value) return

    // The flag is set before the request, so a second call made while one is still pending also
    // returns early.
    subscriptionMessagingRequestedThisSession.value = true

    val allPlanKeys = TokenPlan.featuredPlans.map { it.key }

    subscriptionMessagingManager.requestMessage(
        activity = activity,
        accessLevels = allPlanKeys.toTypedArray(),
    ) { event ->
        when (event) {
            is SubscriptionMessagingEvent.AccessLevelCheckFinished -> {
                onSubscriptionAccessLevelsChecked(event.accessLevels)
            }
            else -> {}
        }
    }
}
