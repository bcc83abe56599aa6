// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// whether the user may still take a product's introductory offer.
package com.selnodex.models

enum class SelnodexEligibility {
    ELIGIBLE,
    INELIGIBLE,
}
