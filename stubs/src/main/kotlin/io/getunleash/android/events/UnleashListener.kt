package io.getunleash.android.events

import io.getunleash.android.polling.Status

/** Stand-ins for the Unleash SDK's listener types (see io.getunleash.android.DefaultUnleash). */
interface UnleashListener

interface UnleashReadyListener : UnleashListener {
    fun onReady()
}

interface UnleashFetcherHeartbeatListener : UnleashListener {
    fun onError(event: HeartbeatEvent)
    fun togglesChecked()
    fun togglesUpdated()
}

data class HeartbeatEvent(val status: Status, val message: String? = null)
