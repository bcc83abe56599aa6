/*
 * Carries the inputs for an image-based generation request, and also hands packageName to the
 * ModelRequestBase constructor.
 */
package com.zenmevia.aimusic.api.model

import android.net.Uri

data class GenerateFromImageRequest(
    val image: String,
    val imageUri: Uri?,
    val prompt: String,
    val style: String,
    val title: String?,
    val vocalGender: String?,
    val packageName: String,
    val customMode: Boolean,
    val instrumental: Boolean,
    val generationType: String
) : ModelRequestBase(packageName)
