package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Schedules the modules' jobs with WorkManager and runs them: [SFMCWorker] hands each started job
 * back to [onStartJob], which waits for the SDK and lets the owning module perform it.
 */
class JobDispatcher private constructor(private val context: Context) {

    private val executor = Executors.newCachedThreadPool { Thread(it, "SFMC_jobs").apply { isDaemon = true } }

    /** Enqueues [config] as unique work under its tag; returns null when WorkManager refuses it. */
    fun dispatch(config: JobConfig): JobIdentifier? {
        val backoff = if (config.backoffPolicy == JobConfig.BackoffPolicy.LINEAR) BackoffPolicy.LINEAR else BackoffPolicy.EXPONENTIAL
        val request = OneTimeWorkRequest.Builder(SFMCWorker::class.java)
            .setInputData(config.toData())
            .setBackoffCriteria(backoff, maxOf(config.initialBackOff, WorkRequest.MIN_BACKOFF_MILLIS), TimeUnit.MILLISECONDS)
            .addTag(config.tag)
            .build()
        val policy = ExistingWorkPolicy.values().getOrElse(config.conflictStrategy) { ExistingWorkPolicy.REPLACE }
        return try {
            WorkManager.getInstance(context).enqueueUniqueWork(config.tag, policy, request)
            SdkLogger.Unified.d(TAG) { "Dispatched $config as ${request.id}" }
            JobIdentifier(request.id, config)
        } catch (e: IllegalStateException) {
            SdkLogger.Unified.e(TAG, e) { "WorkManager is not available for $config" }
            null
        }
    }

    /** Runs a started job once the SDK is ready, off the main thread, and reports its result. */
    fun onStartJob(config: JobConfig, listener: JobListener) {
        SFMCSdk.requestSdk { sdk ->
            executor.execute {
                val result = try {
                    sdk.performJob(config)
                } catch (e: Exception) {
                    SdkLogger.Unified.e(TAG, e) { "Job $config failed" }
                    JobResult.FAILURE
                }
                listener.onJobComplete(result)
            }
        }
    }

    fun onJobCancelled(config: JobConfig, workId: UUID) {
        SdkLogger.Unified.d(TAG) { "Job $config ($workId) was cancelled" }
    }

    companion object {
        private const val TAG = "JobDispatcher"

        @Volatile
        private var sharedInstance: JobDispatcher? = null

        fun getSharedInstance(context: Context): JobDispatcher =
            sharedInstance ?: synchronized(this) {
                sharedInstance ?: JobDispatcher(context.applicationContext).also { sharedInstance = it }
            }
    }
}
