package com.salesforce.marketingcloud.sfmcsdk.components.utils

import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The SDK's background threads: one for storage work, one for network work. */
class SdkExecutors(
    val diskIO: ExecutorService = singleThread("SFMC_diskIO"),
    val networkIO: ExecutorService = singleThread("SFMC_networkIO"),
) {
    companion object {
        private fun singleThread(name: String): ExecutorService =
            Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }
    }
}

/**
 * Runs [block] on [executor] under the thread name [name]. A failure is logged and goes no
 * further, so one failed task never stops the executor's later tasks.
 */
fun namedRunnable(executor: Executor, name: String, block: () -> Unit) {
    executor.execute {
        val thread = Thread.currentThread()
        val previous = thread.name
        thread.name = name
        try {
            block()
        } catch (e: Exception) {
            SdkLogger.Unified.e("namedRunnable", e) { "$name failed" }
        } finally {
            thread.name = previous
        }
    }
}
