/*
 * Wraps a single integer count of remaining credits and carries no serialization annotation.
 */
package com.quatezo.chatgpt.user_info.models

data class RemainingCreditModel (
    val remainingCredits : Int
)
