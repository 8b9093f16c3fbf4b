package flipper.core

import kotlin.time.Duration

/**
 * Provides configuration parameters for the Flipper system.
 */
interface FlipperConfig {
    /**
     * Indicates whether the feature associated with this experiment control is enabled.
     *
     * @return `true` if the feature must be enabled, `false` if it must be disabled, or `null`.
     */
    fun isEnabled(): Boolean?

    /**
     * Refreshes the configuration. Does nothing by default.
     */
    suspend fun refresh() {}

    /**
     * The time interval each fetched experiment variant is stored for, or `null`.
     */
    fun getCacheTtl(): Duration?

    /**
     * Threshold used to build the bucket list, or `null`.
     */
    fun getThreshold(): Double?
}
