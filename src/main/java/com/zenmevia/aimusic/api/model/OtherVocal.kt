/*
 * Holds a vocal option's model name, image and display name.
 */
package com.zenmevia.aimusic.api.model

import androidx.annotation.Keep

@Keep
data class OtherVocal(
    val model_name: String,
    val image: String,
    val displayName: String
)
