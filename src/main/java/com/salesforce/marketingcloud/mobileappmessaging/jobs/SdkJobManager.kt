/*
 * Tracks the jobs this component hands to the shared JobDispatcher and cancels them on request or
 * at teardown. init must run first to obtain the dispatcher; until then every schedule call logs
 * an error and returns null. Each schedule method builds a JobConfig, dispatches it, and records
 * the returned JobIdentifier in activeJobs under the config's jobId. cancelJob, removeCompletedJob
 * and tearDown remove entries from that map. Once tearDown sets isShuttingDown, scheduling and
 * cancelling return early, and the jobs still tracked are cancelled.
 */
package com.salesforce.marketingcloud.mobileappmessaging.jobs

import android.content.Context
import androidx.annotation.Keep
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingComponent
import com.salesforce.marketingcloud.mobileappmessaging.MobileAppMessagingInitializationStatus
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobDispatcher
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobIdentifier
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * Implementation of SdkJobScheduler that tracks and manages the lifecycle of scheduled jobs.
 */
@Keep
class SdkJobManager(private val context: Context) :
    MobileAppMessagingComponent,
    SdkJobScheduler {

    companion object {
        private const val TAG = "ApiJobManager"
        private const val UNKNOWN_JOB_ID = "unknown"
        private const val MAX_RETRY_REGISTRATION = 9
        private const val DEFAULT_INITIAL_CAPACITY = 16
    }

    /**
     * Keyed by jobConfig.jobId, so scheduling a second job with the same key replaces the earlier
     * identifier, and only the latest one stays cancellable through this manager.
     */
    private val activeJobs = ConcurrentHashMap<String, JobIdentifier>(DEFAULT_INITIAL_CAPACITY)
    /**
     * Only tearDown sets this, and nothing here resets it, so after teardown the manager stays
     * inert.
     */
    private val isShuttingDown = AtomicBoolean(false)
    /**
     * Null until init succeeds.
     */
    private var jobDispatcher: JobDispatcher? = null

    /**
     * Creates a consistent JobConfig with standard exponential backoff and cancellable settings
     */
    private fun createJobConfig(jobId: String, data: Map<String, Any?>? = null): JobConfig {
        // A null map becomes an empty one, which leaves the config without extras.
        return createJobConfigBuilder(jobId, data ?: emptyMap()).build()
    }

    private fun createJobConfigBuilder(jobId: String, data: Map<String, Any?>): JobConfig.Builder {
        // The first Builder argument is the same for every job built here; only jobId varies
        // between job types.
        val config = JobConfig.Builder("MOBILE_APP_MESSAGING", jobId)
            .backoffPolicy(JobConfig.BackoffPolicy.EXPONENTIAL)
            .conflictStrategy(0)
            .isCancellable(true)
        // Extras are attached only when present, so an empty map and a null map produce the same
        // config.
        if (data.isNotEmpty()) {
            config.extras(data)
        }
        return config
    }

    /**
     * Creates a registration job config with a one minute initial backoff and limited retries.
     */
    private fun createRegistrationJobConfig(data: Map<String, Any?>? = null): JobConfig {
        // TimeUnit.MINUTES.toMillis(1) gives an initial backoff of 60000 ms, and
        // MAX_RETRY_REGISTRATION (9) is passed to retry. Billing and engagement configs set
        // neither value.
        return createJobConfigBuilder("REGISTRATION", data ?: emptyMap())
            .initialBackOff(TimeUnit.MINUTES.toMillis(1))
            .retry(MAX_RETRY_REGISTRATION)
            .build()
    }

    private fun scheduleJob(jobConfig: JobConfig): JobIdentifier? {
        // The field is read once so that the null check and the dispatch use the same reference.
        val dispatcher = jobDispatcher
        if (dispatcher == null) {
            SdkLogger.MAM.e(TAG) { "Cannot schedule job - JobDispatcher not initialized: ${jobConfig.jobId}" }
            return null
        }

        return try {
            val jobId = dispatcher.dispatch(jobConfig)

            // A null result from dispatch is not tracked and goes back to the caller as null
            // without a log.
            if (jobId != null) {
                // Configs with a null jobId all share the "unknown" key and overwrite each other.
                val jobIdStr = jobConfig.jobId ?: UNKNOWN_JOB_ID
                activeJobs[jobIdStr] = jobId
                SdkLogger.MAM.d(TAG) { "Successfully scheduled job: $jobIdStr" }
                jobId
            } else {
                null
            }
        } catch (e: IllegalStateException) {
            SdkLogger.MAM.e(TAG, e) { "JobDispatcher in invalid state while scheduling job: ${jobConfig.jobId}" }
            null
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Unexpected exception while scheduling job: ${jobConfig.jobId}" }
            null
        }
    }

    /**
     * Cancels all active jobs managed by this scheduler
     * @return The number of jobs that were cancelled
     */
    fun cancelAllJobs(): Int {
        // After teardown, the jobs have already been cancelled by tearDown, so this reports 0.
        if (isShuttingDown.get()) {
            return 0
        }

        var cancelledCount = 0
        // Iterates a snapshot, so jobs scheduled after this point are not cancelled by this call.
        val activeJobIds = getActiveJobIds()

        for (jobId in activeJobIds) {
            // Only successful cancels are counted. For example, with three tracked ids where one
            // cancel throws, the method returns 2.
            if (cancelJob(jobId)) {
                cancelledCount++
            }
        }

        SdkLogger.MAM.d(TAG) { "Cancelled $cancelledCount out of ${activeJobIds.size} jobs" }
        return cancelledCount
    }

    /**
     * Cancels a specific job by its job ID
     */
    fun cancelJob(jobId: String?): Boolean {
        if (jobId.isNullOrBlank() || isShuttingDown.get()) {
            return false
        }

        // The entry is removed before cancel runs, so a job whose cancel throws is still dropped
        // from tracking.
        val jobIdentifier = activeJobs.remove(jobId) ?: return false

        return try {
            jobIdentifier.cancel(context)
            SdkLogger.MAM.d(TAG) { "Successfully cancelled job: $jobId" }
            true
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to cancel job: $jobId" }
            false
        }
    }

    override fun componentName(): String = TAG

    @Throws(JSONException::class)
    override fun componentState(): JSONObject {
        return try {
            JSONObject().apply {
                put("component_name", componentName())
                put("active_jobs_count", activeJobs.size)
                put("active_job_ids", getActiveJobIds())
                put("job_dispatcher_initialized", jobDispatcher != null)
                put("is_shutting_down", isShuttingDown.get())
            }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to generate component state: ${e.message}" }
            JSONObject().apply {
                put("component_name", componentName())
                put("error", "Failed to generate state: ${e.message}")
            }
        }
    }

    /**
     * Returns the number of active jobs currently being managed
     */
    fun getActiveJobCount(): Int = activeJobs.size

    /**
     * Returns a snapshot of active job IDs
     */
    fun getActiveJobIds(): List<String> =
        Collections.list(activeJobs.keys())

    override fun init(statusBuilder: MobileAppMessagingInitializationStatus.Builder) {
        SdkLogger.MAM.d(TAG) { "Initializing ApiJobManager" }

        try {
            // Initialize job dispatcher
            jobDispatcher = JobDispatcher.getSharedInstance(context)

            // The component is reported as initialized only if getSharedInstance returned without
            // throwing. On failure, jobDispatcher keeps its previous value.
            statusBuilder.addInitializedComponent(this)
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Failed to initialize ApiJobManager: ${e.message}" }
            statusBuilder.unrecoverableException(e)
        }
    }

    /**
     * Stops tracking a completed job
     */
    internal fun removeCompletedJob(jobId: String?) {
        // Only stops tracking the job; unlike cancelJob, it never calls cancel on the identifier.
        if (!jobId.isNullOrBlank() && activeJobs.remove(jobId) != null) {
            SdkLogger.MAM.d(TAG) { "Removed completed job from tracking: $jobId" }
        }
    }

    override fun scheduleBilling(billingData: Map<String, Any?>): JobIdentifier? {
        // Shutdown is checked before the config is built; scheduleJob then separately checks for a
        // missing dispatcher.
        if (isShuttingDown.get()) {
            SdkLogger.MAM.w(TAG) { "Cannot schedule billing job - manager is shutting down" }
            return null
        }
        return scheduleJob(createJobConfig("BILLING", billingData))
    }

    override fun scheduleEngagement(engagementData: Map<String, Any?>): JobIdentifier? {
        if (isShuttingDown.get()) {
            SdkLogger.MAM.w(TAG) { "Cannot schedule engagement job - manager is shutting down" }
            return null
        }
        return scheduleJob(createJobConfig("ENGAGEMENT", engagementData))
    }

    override fun scheduleRegistration(registrationData: Map<String, Any?>): JobIdentifier? {
        if (isShuttingDown.get()) {
            SdkLogger.MAM.w(TAG) { "Cannot schedule registration job - manager is shutting down" }
            return null
        }
        return scheduleJob(createRegistrationJobConfig(registrationData))
    }

    override fun tearDown(changingApplication: Boolean) {
        SdkLogger.MAM.d(TAG) { "Tearing down ApiJobManager. Changing application: $changingApplication" }

        // compareAndSet lets only the first teardown cancel jobs; later calls only log. Cancelling
        // is done inline because cancelJob returns false once isShuttingDown is true.
        if (isShuttingDown.compareAndSet(false, true)) {
            try {
                val cancelledCount = getActiveJobIds().count { jobId ->
                    val jobIdentifier = activeJobs.remove(jobId)
                    // runCatching keeps one failing cancel from stopping the rest. Ids already
                    // removed by another thread count as not cancelled.
                    jobIdentifier != null && runCatching { jobIdentifier.cancel(context) }.isSuccess
                }
                SdkLogger.MAM.d(TAG) { "Teardown complete. Cancelled $cancelledCount jobs" }
            } catch (e: Exception) {
                SdkLogger.MAM.e(TAG, e) { "Error during teardown: ${e.message}" }
            }
        }
    }
}
