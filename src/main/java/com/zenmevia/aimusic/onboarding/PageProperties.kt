/*
 * Per-page media: an optional video resource and a required placeholder image.
 */
package com.zenmevia.aimusic.onboarding

data class OnboardingPageProperties(
    val videoRes: Int?,
    val placeHolderImageRes: Int
)
