/*
 * Gson reads the JSON key task_id into taskId; the data list has no default, so every construction
 * must pass it.
 */
package com.zenmevia.aimusic.messaging

import com.google.gson.annotations.SerializedName

data class MusicInnerData(val callbackType: String? = null, val data: List<PromptData>?, @field:SerializedName("task_id") val taskId: String? = null)
