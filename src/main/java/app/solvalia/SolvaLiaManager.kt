package app.solvalia

import app.crashguard.CrashGuard
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object SolvaLiaManager {
    private val TAG = SolvaLiaManager::class.java.toString()

    // Cached thread pool, created on first use
    private val executor by lazy { Executors.newCachedThreadPool() }

    private val started = AtomicBoolean(false)

    /**
     * Marks the manager as enabled, unless crash protection has disabled this class
     */
    @JvmStatic
    fun enable() {
        // Does nothing once CrashGuard has marked this class as crashing.
        if (CrashGuard.isCrashing(SolvaLiaManager::class.java)) {
            return
        }
        // Any throwable is passed to CrashGuard rather than reaching the caller.
        try {
            started.set(true)
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, SolvaLiaManager::class.java)
        }
    }
}
