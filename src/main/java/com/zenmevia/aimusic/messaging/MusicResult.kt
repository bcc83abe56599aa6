/*
 * Status envelope around a MusicInnerData that Gson reads from the JSON key data.
 */
package com.zenmevia.aimusic.messaging

import com.google.gson.annotations.SerializedName

data class MusicResult(
  val code: Int? = null,
  val msg: String? = null,
  @field:SerializedName("data") val innerData: MusicInnerData?
) {
  /**
   * Null if innerData or its list is null.
   */
  val data: List<PromptData>?
    get() = innerData?.data
}
