/*
 * Pairs a video option's name and description with its token and credit costs.
 */
package com.quatezo.chatgpt.user_info.models

data class VideoCostInfo(
    val name: String,
    val description: String,
    val tokenCost: Int,
    val creditCost: Int,
    val isPremium: String
)
