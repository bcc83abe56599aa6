/*
 * Maps the JSON keys task_id and vocal_removal_info onto camel-case fields, both nullable.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

data class VocalRemoverTaskResultData(
    @SerializedName("task_id")
    val taskId: String?,
    @SerializedName("vocal_removal_info")
    val vocalRemovalInfo: VocalRemovalInfo?
)
