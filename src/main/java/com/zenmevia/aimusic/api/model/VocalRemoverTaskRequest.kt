/*
 * Wraps a single nullable task id for the request part.
 */
package com.zenmevia.aimusic.api.model

data class VocalRemoverTaskRequest(
    val taskId: String?
)
