package model

/**
 * One onboarding page: title and description strings, the looping clip (raw id, -1 for none) and its still image.
 */
data class OnboardingPage(
    val titleRes: Int,
    val descriptionRes: Int,
    val videoRes: Int,
    val imageRes: Int
)
