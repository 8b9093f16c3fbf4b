/*
 * Passes a network requirement, possibly null, on to a JobInfo builder.
 */
package app.work.scheduler

import android.app.job.JobInfo
import android.net.NetworkRequest

internal fun setRequiredNetwork(builder: JobInfo.Builder, networkRequest: NetworkRequest?) {
    builder.setRequiredNetwork(networkRequest)
}
