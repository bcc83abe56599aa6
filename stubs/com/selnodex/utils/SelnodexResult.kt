// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the result type every SDK callback receives: a value or a SelnodexError.
package com.selnodex.utils

import com.selnodex.errors.SelnodexError

sealed class SelnodexResult<out T> {
    data class Success<out T>(val value: T) : SelnodexResult<T>()

    data class Error(val error: SelnodexError) : SelnodexResult<Nothing>()
}
