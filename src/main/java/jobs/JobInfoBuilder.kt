/*
 * Passes a possibly null network request straight to the given JobInfo builder.
 */
package jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

fun setRequiredNetwork(
    builder: JobInfo.Builder,
    request: NetworkRequest?
) {
    builder.setRequiredNetwork(request)
}
