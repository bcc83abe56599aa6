// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the error the SDK reports through SelnodexResult.Error and through its error-only callbacks.
package com.selnodex.errors

/** An SDK failure. [message] is never null, so callers can pass it on as text. */
class SelnodexError(
    override val message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
