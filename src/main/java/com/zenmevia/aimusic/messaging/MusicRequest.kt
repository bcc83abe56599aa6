/*
 * Parameters for a music request, each with a default: flags false, weights 0.0, model and
 * vocalGender preset strings, other text fields null.
 */
package com.zenmevia.aimusic.messaging

data class MusicRequest(
  val audioWeight: Double = 0.0,
  val customMode: Boolean = false,
  val instrumental: Boolean = false,
  val model: String? = "V5_5",
  val negativeTags: String? = null,
  val packageName: String? = null,
  val prompt: String? = null,
  val studioName: String? = null,
  val style: String? = null,
  val styleWeight: Double = 0.0,
  val title: String? = null,
  val vocalGender: String? = "f",
  val weirdnessConstraint: Double = 0.0,
  val pkgName: String? = null
)
