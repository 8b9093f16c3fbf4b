/*
 * Bridges WorkManager's future-based worker to a callback-style JobDispatcher. startWork decodes a
 * JobConfig from the input data, passes it with a JobListener to the shared dispatcher, and
 * completes the future when the listener reports a JobResult. onStopped sets a shared stop flag,
 * so a job that has not yet started, or a result that arrives late, resolves as failure. It also
 * tells the dispatcher about cancellable jobs.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.concurrent.atomic.AtomicBoolean

/** Android WorkManager implementation for job scheduling. */
class SFMCWorker(private val context: Context, parameters: WorkerParameters) : ListenableWorker(context, parameters) {

    companion object {
        const val TAG = "SFMCWorker"
    }

    /**
     * Read by the listener and set by onStopped, which may run on different threads, so it is
     * atomic and a stop is seen by any later result.
     */
    private val isStopped = AtomicBoolean(false)
    /**
     * Links startWork to onStopped so the right job can be cancelled; null before start and after
     * stop.
     */
    private var currentJobConfig: JobConfig? = null

    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture { completer ->
            val config = JobConfig.fromData(inputData)
            currentJobConfig = config
            val workId = id

            SdkLogger.Unified.d(TAG) { "Starting job: $config with workId: $workId" }

            // A stop that lands before this block runs means the job is never dispatched.
            if (isStopped.get()) {
                SdkLogger.Unified.w(TAG) { "Job cancelled before execution: $config" }
                completer.set(Result.failure())
                return@getFuture null
            }

            val dispatcher = JobDispatcher.getSharedInstance(context)
            val listener = JobListener { result ->
                if (!isStopped.get()) {
                    SdkLogger.Unified.d(TAG) { "Job completed: $config with result: $result" }
                    when (result) {
                        JobResult.SUCCESS -> completer.set(Result.success())
                        JobResult.RETRY -> completer.set(Result.retry())
                        // CANCELLED maps to failure rather than retry, so WorkManager will not
                        // reschedule the work from this result.
                        JobResult.FAILURE, JobResult.CANCELLED -> completer.set(Result.failure())
                    }
                } else {
                    SdkLogger.Unified.w(TAG) { "Job result ignored due to cancellation: $config with result: $result" }
                    // After a stop, every result, even SUCCESS, completes as failure.
                    completer.set(Result.failure())
                }
            }

            // The label returned after this call only names the future in debug output.
            dispatcher.onStartJob(config, listener)

            "SFMCWorker-$workId"
        }
    }

    override fun onStopped() {
        super.onStopped()
        isStopped.set(true)
        val config = currentJobConfig
        val workId = id

        SdkLogger.Unified.d(TAG) { "Worker stopped/cancelled for job: $config with workId: $workId" }

        config?.let {
            // A non-cancellable job is not reported to the dispatcher and keeps running, but its
            // result still completes as failure because the flag is already set.
            if (config.isCancellable) {
                SdkLogger.Unified.d(TAG) { "Notifying JobDispatcher of job cancellation: $it" }
                JobDispatcher.getSharedInstance(context).onJobCancelled(it, workId)
            } else {
                SdkLogger.Unified.w(TAG) { "Job marked as non-cancellable, continuing execution: $it" }
            }
        }

        // Clean up reference
        currentJobConfig = null

        SdkLogger.Unified.d(TAG) { "Worker cleanup completed for workId: $workId" }
    }
}
