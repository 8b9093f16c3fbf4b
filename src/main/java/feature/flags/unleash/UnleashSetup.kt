package feature.flags.unleash

import appinfo.AppInfo
import app.featureflags.events.FlagEventListener
import app.featureflags3.FeatureFlagSink
import io.getunleash.android.DefaultUnleash
import io.getunleash.android.UnleashConfig
import io.getunleash.android.data.Toggle
import io.getunleash.android.data.UnleashContext

/**
 * Adds the app properties to the caller's context before building the client, so the built client
 * and any later reader of unleashContext see the same map.
 */
fun FeatureFlagUnleashDependencies.createUnleash(): DefaultUnleash {
    // The app properties can only be added when the context map is mutable. A read-only map such
    // as mapOf's passes the cast on the JVM but throws on putAll, and is then left as it is.
    try {
        (unleashContext.properties as? MutableMap<String, String>)?.putAll(buildContextProperties())
    } catch (e: UnsupportedOperationException) {
        // Read-only map: the client is built without the app properties.
    }
    // The context is copied only after putAll, so the client gets appId and appVersion only when
    // the map was mutable.
    return DefaultUnleash(
        applicationContext,
        config.toUnleashConfig(),
        unleashContext.toUnleashContext())
}

fun DefaultUnleash.createFeatureFlagClient(
    logger: FeatureFlagSink,
    appVersion: String?,
    featureFlagEvents: FlagEventListener,
    unleashContextMap: Map<String, String>): UnleashFeatureFlagClient {
    return UnleashFeatureFlagClient(
        defaultUnleashClient = this,
        appVersion = appVersion,
        featureFlagEvents = featureFlagEvents,
        logger = logger,
        unleashContextMap = unleashContextMap,
    )
}

/**
 * Starts from a copy of the existing properties, so other keys are kept and only appId and
 * appVersion are replaced. If AppInfo is unavailable, the copy is returned unchanged.
 */
fun FeatureFlagUnleashDependencies.buildContextProperties(): Map<String, String> {
    val contextProperties = unleashContext.properties.toMutableMap()
    if (AppInfo.isAvailable(applicationContext)) {
        contextProperties["appId"] = applicationContext.packageName
        // A null version leaves any existing appVersion entry in place.
        AppInfo.getAppVersion(applicationContext)?.let { contextProperties["appVersion"] = it }
    }
    return contextProperties
}

/**
 * One Toggle per entry, keeping flag name and enabled state; an empty map gives an empty list.
 */
fun Map<String, Boolean>.toToggles(): List<Toggle> = map { Toggle(it.key, it.value) }

fun UnleashProviderConfig.toUnleashConfig(): UnleashConfig {
    // Both HTTP connect and read use the same timeout, and metrics are always enabled.
    return UnleashConfig.newBuilder(appName)
        .proxyUrl(proxyUrl)
        .clientKey(clientKey)
        .pollingStrategy.apply {
            httpConnectionTimeout = timeout
            httpReadTimeout = timeout
        }
        .interval(pollingInterval)
        .metricsStrategy
        .enabled(true)
        .build()
}

/**
 * The properties are copied, so later changes to this provider map do not reach the built context.
 */
fun UnleashProviderContext.toUnleashContext(): UnleashContext {
    return UnleashContext.newBuilder()
        .properties(this.properties.toMutableMap())
        .build()
}
