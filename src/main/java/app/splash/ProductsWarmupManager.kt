/*
 * Runs at most one background fetch of offerings at a time for the configured placements, on a
 * process-wide scope whose SupervisorJob keeps one failed warmup from cancelling the whole scope.
 * startWarmup returns the running job if one is active; otherwise it launches warmupProducts and
 * records that job. When the job completes, it clears the record so the next call starts a new
 * warmup. The lock guards warmupJob against races between callers and the completion callback.
 */
package app.splash

import android.content.Context
import android.util.Log
import config.PlacementConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.ErrorLogger
import premium.helper.PremiumHelper

object ProductsWarmupManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val lock = Any()

    private var warmupJob: Job? = null

    fun startWarmup(
        context: Context,
        config: PlacementConfig?,
        timeoutMs: Long,
    ): Job? {
        // With nothing to warm up, no job is started and null is returned, so callers must handle
        // a missing job.
        if (config == null || config.placements.isEmpty()) return null
        // The application context is kept because the job can outlive the calling Activity.
        val appContext = context.applicationContext

        synchronized(lock) {
            // Reuse a warmup that is still running
            warmupJob?.takeIf { it.isActive }?.let { return it }

            val job = scope.launch {
                warmupProducts(appContext, config.placements, timeoutMs)
            }
            warmupJob = job
            // This runs on success, failure or cancellation, and it clears the field only if no
            // newer job has replaced this one.
            job.invokeOnCompletion { clearJobIfCurrent(job, it) }
            return job
        }
    }

    private suspend fun warmupProducts(context: Context, placements: List<String>, timeoutMs: Long) {
        val started = System.currentTimeMillis()
        Log.d("Splash_", "products warmup start: placements $placements / timeout: ${timeoutMs}ms")
        try {
            // The given timeout is passed to the offerings fetch; it is not enforced by this
            // scope.
            PremiumHelper.getMultipleOfferings(
                context,
                timeoutMs,
                placements.toTypedArray()
            )
            val duration = System.currentTimeMillis() - started
            Log.d("Splash_", "products warmup end: completed in ${duration}ms")
        } catch (e: Exception) {
            // Errors are logged and swallowed rather than rethrown, so the job still completes.
            ErrorLogger.log("products warmup failed after ${System.currentTimeMillis() - started}ms ($e)", "ProductsWarmupManager")
            e.printStackTrace()
        }
    }

    private fun clearJobIfCurrent(job: Job, error: Throwable?) {
        synchronized(lock) {
            // Jobs are compared by reference to the one that just finished.
            if (warmupJob == job) {
                warmupJob = null
            }
        }
    }
}
