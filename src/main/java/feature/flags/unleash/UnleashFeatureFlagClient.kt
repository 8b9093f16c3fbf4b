/*
 * Wraps a DefaultUnleash client so that each flag check is answered by Unleash, then logged and
 * reported to the flag event listener. start turns a map of flag names to booleans into bootstrap
 * toggles and starts Unleash with two listeners. One listener forwards readiness and the other
 * forwards fetch errors and toggle updates, both to the same event listener. Ready listeners are
 * registered on the event listener rather than on Unleash. stop closes Unleash and then signals
 * onStop.
 */
package feature.flags.unleash

import app.flags2.TraceSession
import app.featureflags.events.FeatureReadyListener
import app.featureflags.events.FeatureReadyRegistry
import app.featureflags.events.FlagEventListener
import app.featureflags2.FlagEventException
import app.featureflags3.FeatureFlagSink
import io.getunleash.android.DefaultUnleash
import io.getunleash.android.data.Toggle
import io.getunleash.android.events.HeartbeatEvent
import io.getunleash.android.events.UnleashFetcherHeartbeatListener
import io.getunleash.android.events.UnleashListener
import io.getunleash.android.events.UnleashReadyListener

class UnleashFeatureFlagClient(
    private val defaultUnleashClient: DefaultUnleash,
    private val appVersion: String?,
    private val featureFlagEvents: FlagEventListener,
    private val logger: FeatureFlagSink,
    private var unleashContextMap: Map<String, String>) : TraceSession, FeatureReadyRegistry {
    /**
     * Holds the toggles built by the most recent start call; each call replaces them. Empty until
     * start runs.
     */
    private var toggles: List<Toggle> = emptyList()

    override fun isFeatureEnabled(featureFlag: String): Boolean {
        // The value is evaluated first, and the log and event calls that follow do not change what
        // is returned.
        val isEnabled = defaultUnleashClient.isEnabled(featureFlag)
        logger.log("FeatureFlag checked: $featureFlag")
        featureFlagEvents.onFeatureChecked(featureFlag)
        return isEnabled
    }

    fun createListeners(
        logger: FeatureFlagSink,
        featureFlagEvents: FlagEventListener): List<UnleashListener> =
        listOf(FlagsReadyListener(logger, featureFlagEvents), FetcherHeartbeatListener(logger, featureFlagEvents))

    override fun start(attributes: Map<String, Boolean>) {
        logger.log("Start Unleash")
        // For example, mapOf("a" to true) becomes a single Toggle("a", true), which is passed to
        // Unleash as its bootstrap value.
        toggles = attributes.toToggles()
        defaultUnleashClient.start(createListeners(logger, featureFlagEvents), bootstrap = toggles)
    }

    override fun registerReadyListener(featureReadyListener: FeatureReadyListener?) {
        featureFlagEvents.registerReadyListener(featureReadyListener)
    }

    override fun stop() {
        logger.log("Stop Unleash")
        // Unleash is closed before the event listener receives onStop.
        defaultUnleashClient.close()
        featureFlagEvents.onStop()
    }

    class FlagsReadyListener(
        private val logger: FeatureFlagSink,
        private val featureFlagEvents: FlagEventListener) : UnleashReadyListener {
        override fun onReady() {
            logger.log("Flags Ready")
            featureFlagEvents.onReady()
        }
    }

    class FetcherHeartbeatListener(
        private val logger: FeatureFlagSink,
        private val featureFlagEvents: FlagEventListener) : UnleashFetcherHeartbeatListener {
        override fun onError(event: HeartbeatEvent) {
            logger.log("Flags Error")
            // The heartbeat's status and message are carried into the exception that is given to
            // the event listener.
            featureFlagEvents.onError(FlagEventException(status = event.status, message = event.message))
        }

        /**
         * Routine checks are not reported, so only errors and updates reach the event listener.
         */
        override fun togglesChecked() { }

        override fun togglesUpdated() {
            logger.log("Flags Updated")
            featureFlagEvents.onUpdated()
        }
    }

    companion object
}
