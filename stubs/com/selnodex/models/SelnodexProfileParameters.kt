// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// profile attributes sent with Selnodex.updateProfile, built with Builder().withCustomAttribute(key, value).build().
package com.selnodex.models

class SelnodexProfileParameters private constructor(internal val customAttributes: Map<String, String>) {

    class Builder {
        private val customAttributes = linkedMapOf<String, String>()

        fun withCustomAttribute(key: String, value: String): Builder = apply { customAttributes[key] = value }

        fun build(): SelnodexProfileParameters = SelnodexProfileParameters(LinkedHashMap(customAttributes))
    }
}
