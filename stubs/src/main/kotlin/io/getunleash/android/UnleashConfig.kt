package io.getunleash.android

/**
 * Stand-in for the Unleash SDK's configuration (see DefaultUnleash): app name, proxy URL, client
 * key, and the polling and metrics strategies, built with the SDK's chained builder.
 */
class UnleashConfig private constructor(
    val appName: String,
    val proxyUrl: String?,
    val clientKey: String?,
    val pollingStrategy: ReportStrategy,
    val metricsStrategy: ReportStrategy,
) {
    data class ReportStrategy(
        val enabled: Boolean,
        val interval: Long,
        val httpConnectionTimeout: Long,
        val httpReadTimeout: Long,
    )

    class Builder(private val appName: String) {
        private var proxyUrl: String? = null
        private var clientKey: String? = null
        val pollingStrategy = StrategyBuilder(this, 60_000L)
        val metricsStrategy = StrategyBuilder(this, 60_000L)

        fun proxyUrl(proxyUrl: String) = apply { this.proxyUrl = proxyUrl }

        fun clientKey(clientKey: String) = apply { this.clientKey = clientKey }

        fun build() = UnleashConfig(appName, proxyUrl, clientKey, pollingStrategy.buildStrategy(), metricsStrategy.buildStrategy())
    }

    /** One strategy's settings; like the SDK's, it leads on to the other strategy and to build(). */
    class StrategyBuilder internal constructor(private val parent: Builder, private var interval: Long) {
        private var enabled = true
        var httpConnectionTimeout = 2_000L
        var httpReadTimeout = 5_000L

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun interval(interval: Long) = apply { this.interval = interval }

        val pollingStrategy: StrategyBuilder get() = parent.pollingStrategy

        val metricsStrategy: StrategyBuilder get() = parent.metricsStrategy

        fun build() = parent.build()

        internal fun buildStrategy() = ReportStrategy(enabled, interval, httpConnectionTimeout, httpReadTimeout)
    }

    companion object {
        fun newBuilder(appName: String) = Builder(appName)
    }
}
