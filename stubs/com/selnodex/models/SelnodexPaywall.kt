// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the paywall Selnodex.getPaywall returns for a placement; Selnodex.getPaywallProducts reads its products.
package com.selnodex.models

data class SelnodexPaywall(val placementId: String)
