/*
 * Request to split vocals from an audio track; the @Transient fields are JVM-transient, so
 * field-based serializers skip them, while packageName also reaches ModelRequestBase.
 */
package com.zenmevia.aimusic.api.model

data class SeparateVocalRequest(
    val taskId: String,
    val audioId: String,
    val firebaseToken: String? = null,
    @Transient val packageName: String = "",
    @Transient val studioName : String? = null,
    @Transient val title: String? = null,
    @Transient val image: String? = null
) : ModelRequestBase(packageName)
