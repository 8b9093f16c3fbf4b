package com.salesforce.marketingcloud.mobileappmessaging.analytics

import androidx.annotation.Keep

/**
 * Contract for analytics manager
 */
@Keep
interface AnalyticsManager {

    companion object {
        /**
         * Compile-time constant, so callers copy this value in; changing it requires recompiling
         * them.
         */
        const val KEY_MAM_ANALYTICS_ENABLED = "MAMAnalyticsEnabled"
    }

    /**
     * Returns analytics state
     */
    fun areAnalyticsEnabled() : Boolean

    /**
     * Enables analytics
     */
    fun enableAnalytics()

    /**
     * Disables analytics
     */
    fun disableAnalytics()
}
