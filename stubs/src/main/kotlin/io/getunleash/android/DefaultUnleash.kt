package io.getunleash.android

import android.content.Context
import java.util.concurrent.Executors
import io.getunleash.android.data.Toggle
import io.getunleash.android.data.UnleashContext
import io.getunleash.android.events.UnleashFetcherHeartbeatListener
import io.getunleash.android.events.UnleashListener
import io.getunleash.android.events.UnleashReadyListener

/**
 * Stand-in for the Unleash Android SDK client (io.getunleash:unleash-android is not served by Maven
 * Central). It reaches no proxy: start() takes the bootstrap toggles as the known state, then tells
 * the ready listeners (and the fetcher listeners that toggles were updated) on its own thread, as
 * the SDK does once its first state is in. isEnabled answers from that state; an unknown toggle is
 * off. close() drops the listeners.
 */
class DefaultUnleash(
    val androidContext: Context,
    val unleashConfig: UnleashConfig,
    val unleashContext: UnleashContext = UnleashContext.newBuilder().build(),
) {
    private val toggles = mutableMapOf<String, Toggle>()
    private val listeners = mutableListOf<UnleashListener>()
    private val events = Executors.newSingleThreadExecutor { Thread(it, "unleash-events").apply { isDaemon = true } }

    fun start(eventListeners: List<UnleashListener> = emptyList(), bootstrap: List<Toggle> = emptyList()) {
        synchronized(this) {
            listeners.addAll(eventListeners)
            bootstrap.forEach { toggles[it.name] = it }
        }
        events.execute {
            val current = synchronized(this) { listeners.toList() }
            current.filterIsInstance<UnleashFetcherHeartbeatListener>().forEach { it.togglesUpdated() }
            current.filterIsInstance<UnleashReadyListener>().forEach { it.onReady() }
        }
    }

    fun isEnabled(toggleName: String, defaultValue: Boolean = false): Boolean =
        synchronized(this) { toggles[toggleName]?.enabled } ?: defaultValue

    fun close() {
        synchronized(this) { listeners.clear() }
    }
}
