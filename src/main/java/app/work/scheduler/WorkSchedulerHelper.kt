/*
 * Gives a JobScheduler limited to the namespace used by WorkManager's system job scheduler.
 */
package app.work.scheduler

import android.app.job.JobScheduler

internal object WorkSchedulerHelper {

    fun forWorkManager(jobScheduler: JobScheduler): JobScheduler =
        jobScheduler.forNamespace("androidx.work.systemjobscheduler")
}
