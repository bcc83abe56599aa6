// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the unit of a subscription period (callers switch over all five values).
package com.selnodex.models

enum class SelnodexPeriodUnit {
    DAY,
    WEEK,
    MONTH,
    YEAR,
    UNKNOWN,
}
