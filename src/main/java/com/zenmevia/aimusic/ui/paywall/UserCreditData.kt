/*
 * Groups the token cost model, token packages, subscription tiers and video cost entries; every
 * field is nullable, so readers must handle each one being absent.
 */
package com.zenmevia.aimusic.ui.paywall

import com.quatezo.chatgpt.user_info.models.SubscriptionTier
import com.quatezo.chatgpt.user_info.models.SunoTokenCostModel
import com.quatezo.chatgpt.user_info.models.VideoCostInfo
import com.quatezo.chatgpt.user_info.models.TokenPackage

data class UserCreditData(
    val sunoTokenCost: SunoTokenCostModel?,
    val tokenPackages: List<TokenPackage>?,
    val subscriptionTiers: List<SubscriptionTier>?,
    val videoCostInfo: List<VideoCostInfo>?,
)
