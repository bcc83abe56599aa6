package utils

/** Consent log lines, written through [Logger] under the given tag. */
object ErrorLogger {
    fun logDebug(message: String, tag: String) = Logger.debug(message, tag)

    fun logInfo(message: String, tag: String) = Logger.info(message, tag)

    fun logWarning(message: String, tag: String) = Logger.warn(message, tag)

    fun logError(message: String, tag: String) = Logger.error(message, tag)
}
