/*
 * Tails logcat on a background daemon thread, keeping only the FA and FA-SVC tags, and turns each
 * matching log line into an event name and optional parameter text passed to onEvent on that
 * thread. start first raises those tags to verbose, then launches the reader and records the
 * thread. A later start call returns early once logcatThread is set.
 */
package analytics

import android.util.Log

import java.io.BufferedReader
import java.io.InputStreamReader

class EventInspector(private val onEvent: (name: String, params: String?) -> Unit) {

    private val tag = "EventInspector"

    @Volatile
    private var logcatThread: Thread? = null

    // Pattern: Logging event (FE): name, params
    private val eventPattern = Regex("""Logging event \(FE\):\s*([^,]+)(?:,\s*(.*))?""")

    // Pattern: Logging event: origin=app,name=page_view(_vs),params=Bundle[...]
    private val paramsPattern = Regex("""Logging event:\s*origin=\w+,\s*name=([^,(]+)(?:\([^)]*\))?,\s*params=(.*)""")

    /** Enables verbose logging for the Firebase Analytics log tags. */
    private fun enableVerboseLogging() {
        val tags = arrayOf("FA", "FA-SVC")
        for (tag in tags) {
            try {
                val process = Runtime.getRuntime().exec(
                    arrayOf("setprop", "log.tag.$tag", "VERBOSE")
                )
                process.waitFor()
            } catch (_: Throwable) {}
        }
    }

    /**
     * "-T 1" begins at the latest buffered line instead of replaying history, and "*:S" silences
     * every other tag. The loop ends only when the stream closes, and any failure is just logged.
     */
    private fun readLogcat() {
        try {
            val process = Runtime.getRuntime().exec(
                arrayOf("logcat", "-v", "tag", "-T", "1", "FA:V", "FA-SVC:V", "*:S")
            )
            val reader = BufferedReader(InputStreamReader(process.inputStream))

            var line: String?
            while (reader.readLine().also { line = it } != null) {
                processLogLine(line)
            }
        } catch (e: Throwable) {
            Log.w(tag, "Logcat reader stopped: ${e.message}")
        }
    }

    private fun processLogLine(line: String?) {
        val t = line ?: return

        // Try params pattern first (Logging event:), then fallback to (FE) pattern
        val match = paramsPattern.find(t) ?: eventPattern.find(t) ?: return

        // Example: "Logging event (FE): purchase(_e), Bundle[{a=1}]" gives name "purchase" and
        // params "Bundle[{a=1}]".
        val name = match.groups[1]?.value?.trim()?.removeSuffix("(_e)")?.trim()
        if (name.isNullOrEmpty()) return

        val paramsRaw = match.groups[2]?.value?.trim()
        // An empty bundle is reported as null, the same as a line with no params.
        val params = if (paramsRaw.isNullOrEmpty() || paramsRaw == "Bundle[{}]") null else paramsRaw

        onEvent(name, params)
    }

    fun start() {
        if (logcatThread != null) return
        enableVerboseLogging()
        val thread = Thread({ readLogcat() }, "EventInspector-Logcat")
        thread.isDaemon = true
        thread.start()
        logcatThread = thread
    }
}
