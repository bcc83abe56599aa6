/*
 * Gson reads the allowedProviders JSON key into a list of strings, which is null when the key is
 * missing.
 */
package com.quatezo.chatgpt.user_info.models

import com.google.gson.annotations.SerializedName

data class ImageAccess(
    @SerializedName("allowedProviders") val allowedProviders:List<String>?
)
