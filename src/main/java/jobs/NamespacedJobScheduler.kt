package jobs

import android.app.job.JobScheduler

object NamespacedJobScheduler {
    /**
     * forNamespace exists only from API 34, so callers must check the SDK level before calling
     * this.
     */
    fun getWorkScheduler(jobScheduler: JobScheduler): JobScheduler {
        // Scopes all scheduled jobs to the WorkManager namespace.
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
