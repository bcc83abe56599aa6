// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the SDK's log level, passed to Selnodex.setLogLevel.
package com.selnodex.utils

enum class SelnodexLogLevel {
    VERBOSE,
}
