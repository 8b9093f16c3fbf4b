/*
 * Builds the Unleash-backed feature-flag client. It logs the setup, reads the app version when app
 * info is available, creates the Unleash instance from the dependencies, and wraps it in a client
 * with the logger, event listener and context properties. It then starts the client only if the
 * config enables immediate polling.
 */
package featureflags2

import appinfo.AppInfo
import app.flags2.TraceSession
import app.featureflags.events.FlagEventDispatcher
import app.featureflags.events.FlagEventListener
import app.featureflags3.FeatureFlagLogger
import app.featureflags3.FeatureFlagSink
import feature.flags.unleash.FeatureFlagUnleashDependencies
import feature.flags.unleash.createFeatureFlagClient
import feature.flags.unleash.createUnleash

class UnleashFeatureFlagsProvider(
    private val dependencies: FeatureFlagUnleashDependencies
) : FeatureFlagsProvider {

    fun createClient(
        logger: FeatureFlagSink = FeatureFlagLogger,
        featureFlagEvents: FlagEventListener = FlagEventDispatcher()
    ): TraceSession {
        logger.log("Setup Unleash client")

        // If AppInfo reports the context unavailable, the version passed on is null. The plain let
        // (not ?.let) below still runs, so the client is created either way.
        return dependencies.applicationContext
            .takeIf { AppInfo.isAvailable(it) }
            ?.let { context -> AppInfo.getAppVersion(context) }
            .let { appVersionName ->
                dependencies.createUnleash().createFeatureFlagClient(
                    logger = logger,
                    appVersion = appVersionName,
                    featureFlagEvents = featureFlagEvents,
                    unleashContextMap = dependencies.unleashContext.properties
                )
            }.also { client ->
                // The client is started right away only when the configuration enables it
                if (dependencies.config.pollImmediate) {
                    client.start()
                }
            }
    }
}
