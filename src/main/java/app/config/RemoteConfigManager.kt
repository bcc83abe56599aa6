/*
 * Sets up Firebase Remote Config and holds back startup work until the first fetch completes.
 * initialize registers the RemoteFlags singleton in AppHolder, applies fetch settings and in-app
 * defaults, keeps those defaults in the companion, and starts fetchAndActivate. Its completion
 * listener, onFetchComplete, marks the fetch done and logs timing to analytics. In debug mode it
 * also dumps a key table. It then runs the pending activity task, the pending start task and the
 * queued callbacks, in that order. All of this state lives in the companion, so it is shared by
 * every instance for the life of the process.
 */
package app.config

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import java.io.File
import utils.Logger
import utils.NetworkUtils
import dialog.AppUpdateHelper
import app.singleton.AppHolder
import analytics.AnalyticsLogger
import androidx.core.os.bundleOf
import java.util.HashSet
import java.util.TreeSet

class RemoteConfigManager(context: Context) {private val context: Context = context
    /**
     * The settings and defaults calls are asynchronous and are not awaited before fetchAndActivate
     * starts. The debug flag is read once here and passed to the listener, so later changes are
     * not seen by that fetch.
     */
    fun initialize(byDefaults: Map<String, Any>) { AppHolder.INSTANCE.current = RemoteFlags.Companion.getInstance(context = context)  ;FirebaseApp.initializeApp(context)
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings { configureSettings(this) }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(byDefaults)
        defaults = byDefaults
        val debugMode = NetworkUtils.isDebugMode( context)
        AnalyticsLogger.logEvent("remote_config_load_started", null, context); remoteConfig.fetchAndActivate().addOnCompleteListener { task -> onFetchComplete(debugMode, this, task) }
    }
    /**
     * With a one-hour minimum interval, a fetch within an hour of the last one reuses cached
     * values; a fetch taking over 10 seconds fails with a timeout.
     */
    private fun configureSettings(builder: FirebaseRemoteConfigSettings.Builder) { builder.setMinimumFetchIntervalInSeconds(3600)
        builder.setFetchTimeoutInSeconds(10)  }
    // Logs every default key with its remote value when that differs, and writes the table to the cache dir
    private fun logConfigValues() {
        // Reads the companion defaults set by initialize; without them there is nothing to report,
        // so it warns and stops.
        val default = defaults
        if (default == null) { Logger.warn("Default values empty!"); return }
        val remoteKeys = HashSet<String>()
        val allKeys = HashSet<String>()
        val all = Firebase.remoteConfig.all
        // Only keys actually served by the backend count here.
        for (entry in all.entries) { if (entry.value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) remoteKeys.add(entry.key) }
        // The union of remote and default keys is used only to size the key column.
        allKeys.addAll(Firebase.remoteConfig.all.keys)
        allKeys.addAll(defaults?.keys ?: emptySet())
        var keyWidth = 0
        for (item in allKeys) {
            val length = item.length
            // The width becomes the key's length plus one whenever a longer key turns up; for
            // example, a 6-character longest key gives 7.
            if (length > keyWidth) { keyWidth = length + 1 }  }
        val defaultOnlyLines = StringBuilder()
        val unchangedLines = StringBuilder()
        val changedLines = StringBuilder()
        // The TreeSet sorts keys alphabetically, and only default keys get a line; keys that exist
        // only remotely affect just the width.
        for (item in TreeSet<String>(defaults?.keys)) {
            val defaultValue = defaults?.get(item)
            val contains = remoteKeys.contains(item)
            var remoteValue = ""
            val icon: String
            if (contains) {
                // The remote value comes through the RemoteFlags singleton in AppHolder; if that
                // is null, remoteValue stays empty.
                AppHolder.INSTANCE.current?.getFlagValue(item)?.asString()?.let { remoteValue = it }
                icon = "\u25a3 "
            } else {
                icon = "\u25a2 "
            }
            // A key counts as changed only when the remote value is non-empty and differs from the
            // default's text, e.g. default true ("true") against remote "false".
            val changed = remoteValue.isNotEmpty() && defaultValue?.toString() != remoteValue
            val line = StringBuilder()
            line.append("\n")
            line.append(icon)
            line.append(String.format("%-${keyWidth}s", item))
            line.append(": ")
            line.append(String.format("%s", defaultValue))
            if (changed) {
                line.append(String.format("\t\t(%s) ******", remoteValue))
            }
            // Lines go into three groups, appended to the report in this order: default-only,
            // changed, unchanged.
            if (!contains) defaultOnlyLines.append(line)
            else if (changed) changedLines.append(line)
            else unchangedLines.append(line)
        }
        // Adds the two characters of the icon prefix, so the header's KEY column lines up with the
        // padded keys below it.
        keyWidth += 2
        val report = StringBuilder().append("\n").append("-|-KEY".padEnd(keyWidth, '-')).append(String.format("%s", "|-default (remote if different)-")).append(defaultOnlyLines).append("\n")
            .append(changedLines).append("\n").append(unchangedLines).append("\n------------------\n").toString()
        logLongMessage(report)
        // Overwrites a file named after the package in the cache directory on every debug fetch.
        File( context.cacheDir, context.packageName).writeText(report)
    }
    // Logcat truncates long lines, so the message is logged in chunks
    private fun logLongMessage(message: String) { val msg = 3900
        val last = message.length / msg
        for (i : Int in 0..last) { val logMsg = if ((i + 1) * msg < message.length) message.substring(i * msg, (i + 1) * msg) else message.substring(i * msg)
            Logger.debug(logMsg) }
    }
    /**
     * Static state: one slot each for the activity task and the start task, plus a callback list,
     * all drained by onFetchComplete.
     */
    companion object { private var pendingActivityTask: Runnable? = null
        private var pendingStartTask: Runnable? = null
        private val pendingCallbacks = mutableListOf<() -> Unit>()

        var defaults: Map<String, Any>? = null
        private var fetchCompleted = false
        /**
         * Set when the companion is initialised and reset by initWhenActivityReady, so the elapsed
         * times logged measure from whichever happened last.
         */
        private var fetchStartTime: Long = System.currentTimeMillis() // fetch start time

        /**
         * Only one start task is held, so a second call before the fetch finishes replaces the
         * first; once fetchCompleted is true, it runs at once.
         */
        fun runWhenReady(runnable: Runnable?) {
            pendingStartTask = Runnable { markFetchCompleteAndRun(runnable) }
            if (fetchCompleted) {
                pendingStartTask?.run()
                pendingStartTask = null
            }
        }

        /**
         * Sets fetchCompleted before running the task, so a nested runWhenReady call made by that
         * task runs immediately.
         */
        private fun markFetchCompleteAndRun(runnable: Runnable?) {
            fetchCompleted = true
            runnable?.run()
        }

        // -------- Variant that needs an activity --------
        fun initWhenActivityReady(activity: Activity, callback: (Boolean) -> Unit) {
            // Timing restarts here, so the analytics "time" measures from this call rather than
            // from class load.
            fetchStartTime = System.currentTimeMillis() // start timing
             // Replaces any earlier pending activity task; only the latest activity and callback
             // are used.
             pendingActivityTask = Runnable { awaitActivityPrompt(activity, callback) }
            if (fetchCompleted) {
                pendingActivityTask?.run()
                pendingActivityTask = null
            }
        }

        /**
         * On debug builds with an AppCompatActivity, the callback is left to AppUpdateHelper;
         * otherwise it gets true straight away.
         */
        private fun awaitActivityPrompt(activity: Activity, callback: (Boolean) -> Unit) {
            if (activity is AppCompatActivity && NetworkUtils.isDebugMode(activity))
                AppUpdateHelper.show(activity, callback)
            else
                callback(true)
        }


        /**
         * The flag is set first, so tasks run below, or requested by them, execute at once instead
         * of being stored again.
         */
        private fun onFetchComplete(debugMode: Boolean, manager: RemoteConfigManager, task: Task<Boolean>) {
            fetchCompleted = true

            // Task.getResult throws RuntimeExecutionException for a failed task; the catch logs an
            // error event in place of the loaded event.
            try {
                if (task.isSuccessful) {
                    Logger.debug("Config params updated: " + task.result)
                    if (debugMode) manager.logConfigValues()
                } else Logger.error("Config params failed : " + task.exception)

                val elapsedTime = System.currentTimeMillis() - fetchStartTime
                val map = bundleOf("time" to elapsedTime)
                AnalyticsLogger.logEvent("remote_config_loaded", map, manager.context)
            } catch (e1: RuntimeExecutionException) {
                e1.printStackTrace()
                val elapsedTimeOnError = System.currentTimeMillis() - fetchStartTime
                val mapOnError = bundleOf("time" to elapsedTimeOnError)
                AnalyticsLogger.logEvent("remote_config_loading_error", mapOnError, manager.context)
                Logger.error("error : " + e1.message + " or no internet connection")


            }
            // Run leftover one-off listeners for startup
            pendingActivityTask?.run(); pendingActivityTask = null

            // Run pending start tasks that were enqueued before fetchCompleted
            pendingStartTask?.run()
            pendingStartTask = null

            // Run the queued callbacks one by one and clear the list afterwards
            pendingCallbacks.forEach { it.invoke() }
            pendingCallbacks.clear()
        }
    }
}
