package app.create.image

import app.resources.StringIds

/**
 * With vocal or instrumental, the first choice of the advanced options; isEnabled is the
 * instrumental flag a request sends.
 */
enum class OptionFlags(val isEnabled: Boolean, val labelRes: Int) {
    WITH_VOCAL(false, StringIds.with_vocal),
    INSTRUMENTAL(true, StringIds.instrumental),
}
