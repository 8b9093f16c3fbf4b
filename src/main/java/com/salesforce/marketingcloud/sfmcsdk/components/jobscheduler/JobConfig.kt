package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

import android.content.Context
import androidx.work.Data
import androidx.work.WorkManager
import java.util.UUID

enum class JobResult { SUCCESS, RETRY, FAILURE, CANCELLED }

fun interface JobListener {
    fun onJobComplete(result: JobResult)
}

/** A scheduled job: [workId] is its WorkManager request. */
class JobIdentifier(val workId: UUID, val jobConfig: JobConfig) {
    fun cancel(context: Context) {
        WorkManager.getInstance(context).cancelWorkById(workId)
    }

    override fun toString() = "JobIdentifier(${jobConfig.tag}, $workId)"
}

/**
 * What a module asks the [JobDispatcher] to run: the module ([moduleIdentifier]), the job
 * ([jobId]) and its extras, with the retry and replacement rules of the work request. It travels
 * to [SFMCWorker] as WorkManager input data ([toData], [fromData]).
 */
class JobConfig private constructor(
    val moduleIdentifier: String,
    val jobId: String,
    val extras: Map<String, Any?>?,
    val backoffPolicy: BackoffPolicy,
    val initialBackOff: Long,
    val retry: Int,
    /** Ordinal of WorkManager's ExistingWorkPolicy for a job of the same tag still pending. */
    val conflictStrategy: Int,
    val isCancellable: Boolean,
) {
    enum class BackoffPolicy { LINEAR, EXPONENTIAL }

    /** Unique per module and job, so a job replaces or keeps its own pending run only. */
    val tag: String get() = "$moduleIdentifier:$jobId"

    fun toData(): Data = Data.Builder()
        .putString(KEY_MODULE, moduleIdentifier)
        .putString(KEY_JOB, jobId)
        .putString(KEY_BACKOFF, backoffPolicy.name)
        .putLong(KEY_INITIAL_BACKOFF, initialBackOff)
        .putInt(KEY_RETRY, retry)
        .putInt(KEY_CONFLICT, conflictStrategy)
        .putBoolean(KEY_CANCELLABLE, isCancellable)
        .apply { extras?.forEach { (key, value) -> put(EXTRA_PREFIX + key, value) } }
        .build()

    override fun toString() = "JobConfig($tag, extras=$extras)"

    class Builder(private val moduleIdentifier: String, private val jobId: String) {
        private var extras: Map<String, Any?>? = null
        private var backoffPolicy = BackoffPolicy.EXPONENTIAL
        private var initialBackOff = DEFAULT_BACKOFF_MS
        private var retry = DEFAULT_RETRY
        private var conflictStrategy = 0
        private var isCancellable = true

        fun extras(extras: Map<String, Any?>) = apply { this.extras = extras }
        fun backoffPolicy(policy: BackoffPolicy) = apply { backoffPolicy = policy }
        fun initialBackOff(millis: Long) = apply { initialBackOff = millis }
        fun retry(times: Int) = apply { retry = times }
        fun conflictStrategy(strategy: Int) = apply { conflictStrategy = strategy }
        fun isCancellable(cancellable: Boolean) = apply { isCancellable = cancellable }

        fun build() = JobConfig(moduleIdentifier, jobId, extras, backoffPolicy, initialBackOff, retry, conflictStrategy, isCancellable)
    }

    companion object {
        private const val KEY_MODULE = "sfmc_module"
        private const val KEY_JOB = "sfmc_job_id"
        private const val KEY_BACKOFF = "sfmc_backoff"
        private const val KEY_INITIAL_BACKOFF = "sfmc_initial_backoff"
        private const val KEY_RETRY = "sfmc_retry"
        private const val KEY_CONFLICT = "sfmc_conflict"
        private const val KEY_CANCELLABLE = "sfmc_cancellable"
        private const val EXTRA_PREFIX = "sfmc_extra_"
        private const val DEFAULT_BACKOFF_MS = 30_000L
        private const val DEFAULT_RETRY = 3

        fun fromData(data: Data): JobConfig {
            val extras = data.keyValueMap
                .filterKeys { it.startsWith(EXTRA_PREFIX) }
                .mapKeys { it.key.removePrefix(EXTRA_PREFIX) }
            return JobConfig(
                data.getString(KEY_MODULE) ?: "",
                data.getString(KEY_JOB) ?: "",
                extras.ifEmpty { null },
                data.getString(KEY_BACKOFF)?.let { BackoffPolicy.valueOf(it) } ?: BackoffPolicy.EXPONENTIAL,
                data.getLong(KEY_INITIAL_BACKOFF, DEFAULT_BACKOFF_MS),
                data.getInt(KEY_RETRY, DEFAULT_RETRY),
                data.getInt(KEY_CONFLICT, 0),
                data.getBoolean(KEY_CANCELLABLE, true),
            )
        }

        private fun Data.Builder.put(key: String, value: Any?): Data.Builder = when (value) {
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is Double -> putDouble(key, value)
            null -> this
            else -> putString(key, value.toString())
        }
    }
}
