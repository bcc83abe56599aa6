/*
 * Pairs an incoming message string with an outgoing message string in one nested value class.
 */
package com.quatezo.chatgpt

class ChatGptReportHelper {
    data class Message(
        val incomingMessage: String,
        val outgoingMessage: String
    )
}
