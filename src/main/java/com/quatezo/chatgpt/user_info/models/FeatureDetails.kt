/*
 * Holds three integer counts, renewable, purchased and total, which Gson reads from JSON keys of
 * the same names.
 */
package com.quatezo.chatgpt.user_info.models

import com.google.gson.annotations.SerializedName

data class FeatureDetails(
    @SerializedName("renewable") val renewable: Int,
    @SerializedName("purchased") val purchased: Int,
    @SerializedName("total") val total: Int
)
