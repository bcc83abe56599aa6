/*
 * Holds a result code, message, task id and data, all nullable.
 */
package com.zenmevia.aimusic.api.model

data class VocalRemoverTaskResult(
    val code: Int?,
    val taskId: String?,
    val data: VocalRemoverTaskResultData?,
    val msg: String?
)
