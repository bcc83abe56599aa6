/*
 * Returns the scheduler's pending jobs as it reports them, with no filtering.
 */
package jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler

object PendingJobsQuery {
    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> {
        return jobScheduler.allPendingJobs
    }
}
