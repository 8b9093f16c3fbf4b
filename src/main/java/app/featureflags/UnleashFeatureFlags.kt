/*
 * Answers feature checks from an Unleash-backed provider. The lazy client is built on first use:
 * it makes a config from the package name, an endpoint, a key, and the interval and timeout in
 * milliseconds, registers the provider with TraceSessionProvider, and then takes its session.
 * initSync blocks the caller until the session reports ready or the timeout passes. isEnabled
 * passes each key through snakeToLowerCamelCase before querying the session.
 */
package app.featureflags

import android.content.Context
import app.flags2.TraceSession
import app.flags2.TraceSessionProvider
import app.featureflags.events.FeatureReadyListener
import feature.flags.unleash.FeatureFlagUnleashDependencies
import feature.flags.unleash.UnleashProviderConfig
import feature.flags.unleash.UnleashProviderContext
import featureflags2.UnleashFeatureFlagsProvider
import flagkeys.snakeToLowerCamelCase
import net.wellavik.planner.cpp.KaluesProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import timber.log.Timber

class UnleashFeatureFlags(
    private val applicationContext: Context,
    private val minimumFetchIntervalInSeconds: Long,
    private val fetchTimeoutInSeconds: Long
) : featureflags.FeatureFlags {

    /**
     * Kotlin's default lazy is synchronized, so the provider is built and registered once even if
     * initSync and isEnabled race.
     */
    private val client: TraceSession by lazy { buildClient(applicationContext) }

    private fun buildClient(context: Context): TraceSession {
        val config = buildConfig(context.packageName)
        val dependencies = buildDependencies(config, context)
        val provider = UnleashFeatureFlagsProvider(dependencies)

        // Registered before the session is requested, so lazyInstance is built after
        // setCurrentType.
        TraceSessionProvider.setCurrentType(provider)

        return TraceSessionProvider.lazyInstance
    }

    private fun buildConfig(packageName: String): UnleashProviderConfig {
        return UnleashProviderConfig(
            packageName,
            "https://flags-edge.example/api/proxy",
            KaluesProvider.unleashFeatureFlagsKey(false),
            minimumFetchIntervalInSeconds.secondsToMillis(),
            fetchTimeoutInSeconds.secondsToMillis(),
            true
        )
    }

    private fun buildDependencies(config: UnleashProviderConfig, context: Context): FeatureFlagUnleashDependencies {
        val providerContext = UnleashProviderContext()
        return FeatureFlagUnleashDependencies(config, context, providerContext)
    }

    /**
     * For example, 60 seconds becomes 60000 milliseconds.
     */
    private fun Long.secondsToMillis(): Long {
        return TimeUnit.SECONDS.toMillis(this)
    }

    /**
     * The listener is registered before start so a ready signal raised during start is not missed.
     * For example, with timeoutMs 3000 the result is true if onReady fires within 3 s and false
     * otherwise. A throw is logged and yields false.
     */
    override fun initSync(timeoutMs: Long): Boolean {
        val countDownLatch = CountDownLatch(1)
        // Written from the listener's thread, and read here only after await returns true; the
        // latch makes the write visible.
        var succeeded = false
        val onSucceeded: () -> Unit = {
            succeeded = true
            countDownLatch.countDown()
        }

        try {
            client.registerReadyListener(object : FeatureReadyListener {
                override fun onReady() = onSucceeded()
            })
            client.start(defaultValues)
            val isReady = countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
            if (!isReady) return false
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            succeeded = false
            countDownLatch.countDown()
        }

        return succeeded
    }

    /**
     * Touching client here builds the session if initSync was never called, but nothing here
     * starts it.
     */
    override fun isEnabled(key: String): Boolean {
        return client.isFeatureEnabled(key.snakeToLowerCamelCase())
    }
}
