/*
 * Request carrying an upload URL and optional generation type, passing packageName to
 * ModelRequestBase.
 */
package com.zenmevia.aimusic.api.model

data class UploadCoverRequest(
    val uploadUrl: String,
    val packageName: String,
    val firebaseToken: String?,
    val generationType: String?,
) : ModelRequestBase(packageName)
