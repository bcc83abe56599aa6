/*
 * Carries the inputs for a music generation request. packageName also goes to ModelRequestBase,
 * and the three weights default to 0.65.
 */
package com.zenmevia.aimusic.api.model

data class GenerateMusicRequest(
    val prompt: String,
    val style: String?,
    val title: String?,
    val customMode: Boolean,
    val instrumental: Boolean,
    val negativeTags: String,
    val packageName: String,
    val firebaseToken: String?,
    val styleWeight: Double = 0.65,
    val weirdnessConstraint: Double = 0.65,
    val audioWeight: Double = 0.65,
    val vocalGender: String? = null,
    val generationType: String? = null,
    val studioName: String? = null
) : ModelRequestBase(packageName)
