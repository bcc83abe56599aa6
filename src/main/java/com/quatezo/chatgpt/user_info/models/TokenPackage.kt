package com.quatezo.chatgpt.user_info.models

import com.google.gson.annotations.SerializedName

/**
 * One token pack of GET token-packages/{pn}: the store product id and the tokens it grants.
 */
data class TokenPackage(
    @field:SerializedName("productId") val productId: String?,
    @field:SerializedName("tokens") val tokens: Int?
)
