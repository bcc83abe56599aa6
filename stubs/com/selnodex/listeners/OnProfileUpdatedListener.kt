// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the listener Selnodex.setOnProfileUpdatedListener takes; it hears every change of the in-memory profile.
package com.selnodex.listeners

import com.selnodex.models.SelnodexProfile

fun interface OnProfileUpdatedListener {
    fun onProfileReceived(profile: SelnodexProfile)
}
