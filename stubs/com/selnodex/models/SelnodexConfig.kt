// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the activation config built with SelnodexConfig.Builder(sdkKey).build(). The key is only kept; it unlocks nothing.
package com.selnodex.models

class SelnodexConfig private constructor(internal val sdkKey: String) {

    class Builder(private val sdkKey: String) {
        fun build(): SelnodexConfig = SelnodexConfig(sdkKey)
    }
}
