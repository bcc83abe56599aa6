// Stand-in for the in-house SDK's log (logging.ErrorLogger): writes through the app's utils.Logger.
package logging

import utils.Logger

object ErrorLogger {
    fun log(message: String, tag: String) = Logger.info(message, tag)

    fun warn(message: String, tag: String) = Logger.warn(message, tag)

    fun error(message: String, tag: String) = Logger.error(message, tag)
}
