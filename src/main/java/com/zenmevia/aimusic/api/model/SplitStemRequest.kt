/*
 * Request for a stem split of one audio item; packageName goes to ModelRequestBase, and the
 * transient display fields stay on the object without entering the body.
 */
package com.zenmevia.aimusic.api.model

data class SplitStemRequest(
    val taskId: String,
    val audioId: String,
    val packageName: String,
    val firebaseToken: String? = null,
    // Not serialized into the request body
    @Transient val studioName: String? = null,
    @Transient val title: String? = null,
    @Transient val image: String? = null,
) : ModelRequestBase(packageName) {

    /**
     * Builds a new instance from every current field, so the transient fields carry over too.
     */
    fun copy(): SplitStemRequest =
        SplitStemRequest(taskId, audioId, packageName, firebaseToken, studioName, title, image)
}
