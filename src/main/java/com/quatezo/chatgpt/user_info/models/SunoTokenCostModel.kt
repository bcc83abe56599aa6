/*
 * Response wrapper pairing a status code and message with SunoTokenCostInfo data.
 */
package com.quatezo.chatgpt.user_info.models

import app.token.SunoTokenCostInfo

data class SunoTokenCostModel(
    val code: Int,
    val msg: String,
    val data: SunoTokenCostInfo
)
