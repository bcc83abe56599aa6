/*
 * Carries optional message text, thread id, timestamp and error code; stream defaults to true, and
 * message, stream and errorCode can be changed after creation.
 */
package com.quatezo.chatgpt.bot

data class MessageRequestResponse(
        var message: String? = null, val threadId: String? = null,
        val timestamp: String? = null, var stream: Boolean? = true,
        var errorCode : Int?=null,
)
