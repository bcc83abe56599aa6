// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the outcome of a purchase the store accepted. Here only a purchase a test marked as paid reaches Success.
package com.selnodex.models

sealed class SelnodexPurchaseResult {
    data object Pending : SelnodexPurchaseResult()

    data object UserCanceled : SelnodexPurchaseResult()

    data class Success(val profile: SelnodexProfile) : SelnodexPurchaseResult()
}
