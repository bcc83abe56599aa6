/*
 * Groups a task's id, status, request and result; each may be null.
 */
package com.zenmevia.aimusic.api.model

data class VocalRemoverTaskPayload(
    val taskId: String?,
    val status: String?,
    val request: VocalRemoverTaskRequest?,
    val result: VocalRemoverTaskResult?
)
