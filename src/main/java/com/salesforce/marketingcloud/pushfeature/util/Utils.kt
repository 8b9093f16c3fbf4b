package com.salesforce.marketingcloud.pushfeature.util

import android.app.PendingIntent
import android.os.Build
import android.text.TextUtils
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.Locale
import kotlin.math.min

/**
 * Push feature utilities
 */
class Utils {
    companion object {

        private const val TAG = "PushFeatureUtils"

        /**
         * Default locale
         */
        val MT_DEFAULT_LOCALE: Locale = Locale.US

        /**
         * Checks if the version of android is equal to or later than O
         */
        val isAtLeastO: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        /**
         * Checks if the value is not null and not blank
         *
         * @param value the value to check
         * @param lazyMessage the message to evaluate if the check fails
         *
         * @return the value, if not null or blank
         *
         * @throws IllegalStateException if the value is null or blank
         */
        @JvmStatic
        fun checkNotEmpty(value: String?, lazyMessage: () -> Any): String? {
            // A string of only whitespace counts as empty. lazyMessage is evaluated only on
            // failure, and a null is never returned.
            if (value == null || TextUtils.getTrimmedLength(value) == 0) {
                throw IllegalStateException(lazyMessage().toString())
            }
            return value
        }

        private fun canWaitForPushFeature(): Boolean {
            return PushFeature.isReady || PushFeature.isInitializing
        }

        /**
         * Add the immutable flag if the Android version is at least S (12)
         *
         * @return the flags, with the immutable flag added if the Android version is at least S (12,
         * which is API version 31)
         */
        fun appendImmutableFlagIfApplicable(flags: Int): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The OR keeps every bit already in flags, and a flag that is already set stays
                // set.
                flags or PendingIntent.FLAG_IMMUTABLE
            } else {
                flags
            }
        }

        fun waitForReadyOrInit(timeToWait: Long, checkInterval: Long): Boolean {
            // A zero or negative wait checks the state once, without sleeping.
            if (timeToWait <= 0) {
                return canWaitForPushFeature()
            }

            // Caps the interval so a single sleep never exceeds the whole wait.
            val finalCheckInterval = min(checkInterval, timeToWait)

            val startTime = System.currentTimeMillis()
            val alarmTime = startTime + timeToWait

            var aborted = false
            var loopTime = startTime
            var sleepTime = 0L

            // Stops early as soon as PushFeature is ready or initializing, or after a sleep has
            // failed.
            while (!aborted && alarmTime > loopTime && !canWaitForPushFeature()) {

                try {
                    // The last sleep is shortened to end on the deadline. For example, with a wait
                    // of 1000 and an interval of 300, it sleeps 300, 300, 300, then 100.
                    sleepTime = when {
                        loopTime + finalCheckInterval <= alarmTime -> {
                            finalCheckInterval
                        }
                        else -> {
                            alarmTime - loopTime
                        }
                    }

                    SdkLogger.Push.d(TAG) { "PushFeature is not yet ready or initializing. Trying again in ${sleepTime}ms. Elapsed: ${loopTime - startTime}ms" }
                    Thread.sleep(sleepTime)
                } catch (e: Exception) {
                    SdkLogger.Push.e(TAG, e) { "Encountered exception while waiting for PushFeature initialization to be triggered by the application." }
                    // Any exception, including an interrupt, ends the waiting. The result then
                    // comes from the state check below.
                    aborted = true
                }

                loopTime = System.currentTimeMillis()
            }

            return canWaitForPushFeature()
        }
    }
}
