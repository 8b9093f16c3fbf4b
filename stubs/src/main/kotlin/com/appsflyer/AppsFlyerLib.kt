/*
 * Stand-in: the AppsFlyer attribution SDK (analytics). Nothing is sent; the SDK's state (started,
 * stopped, customer user id) and the events logged are kept in memory. Only the members the app
 * calls.
 */
package com.appsflyer

import android.content.Context

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(map: Map<String, Any>)
    fun onConversionDataFail(s: String)
    fun onAppOpenAttribution(map: Map<String, String>)
    fun onAttributionFailure(s: String)
}

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    var customerUserId: String? = null
        private set
    /** True between start and stop. */
    var isStarted = false
        private set
    /** True while stopped with stop(true), as when consent is withheld. */
    var isStopped = false
        private set
    /** Every event logged while not stopped, in order. */
    val events = mutableListOf<Pair<String, Map<String, Any>?>>()

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        return this
    }

    fun setCustomerUserId(id: String?) {
        customerUserId = id
    }

    fun start(context: Context) {
        if (!isStopped) isStarted = true
    }

    fun stop(shouldStop: Boolean, context: Context) {
        isStopped = shouldStop
        if (shouldStop) isStarted = false
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        if (!isStopped) synchronized(events) { events += eventName to eventValues }
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
