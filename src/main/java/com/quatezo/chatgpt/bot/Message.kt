/*
 * Holds message text, its Genre and an optional thread id; date defaults to the creation time in
 * epoch milliseconds.
 */
package com.quatezo.chatgpt.bot

import chat.Genre

data class Message(
    val content: String, val type: Genre, val threadId: String? = null, val date:Long= System.currentTimeMillis()
)
