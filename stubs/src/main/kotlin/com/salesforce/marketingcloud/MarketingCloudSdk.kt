// Stand-in for the Marketing Cloud engagement module (com.salesforce.marketingcloud:marketingcloudsdk),
// which no registry here serves: its configuration and the switches the app turns (analytics,
// PI analytics, inbox), kept in memory. The SDK core (SFMCSdk) starts it from the engagement config.
package com.salesforce.marketingcloud

import android.content.Context

class MarketingCloudConfig private constructor(
    val applicationId: String,
    val accessToken: String,
    val marketingCloudServerUrl: String,
    val mid: String?,
    val analyticsEnabled: Boolean,
    val piAnalyticsEnabled: Boolean,
    val inboxEnabled: Boolean,
    val delayRegistrationUntilContactKeyIsSet: Boolean,
    val markMessageReadOnInboxNotificationOpen: Boolean,
) {
    class Builder internal constructor() {
        private var applicationId: String? = null
        private var accessToken: String? = null
        private var serverUrl: String? = null
        private var mid: String? = null
        private var analytics = false
        private var piAnalytics = false
        private var inbox = false
        private var delayRegistration = false
        private var markRead = false

        fun setApplicationId(value: String) = apply { applicationId = value }
        fun setAccessToken(value: String) = apply { accessToken = value }
        fun setMarketingCloudServerUrl(value: String) = apply { serverUrl = value }
        fun setMid(value: String?) = apply { mid = value }
        fun setAnalyticsEnabled(value: Boolean) = apply { analytics = value }
        fun setPiAnalyticsEnabled(value: Boolean) = apply { piAnalytics = value }
        fun setInboxEnabled(value: Boolean) = apply { inbox = value }
        fun setDelayRegistrationUntilContactKeyIsSet(value: Boolean) = apply { delayRegistration = value }
        fun setMarkMessageReadOnInboxNotificationOpen(value: Boolean) = apply { markRead = value }

        fun build(context: Context): MarketingCloudConfig = MarketingCloudConfig(
            checkNotNull(applicationId) { "applicationId == null" },
            checkNotNull(accessToken) { "accessToken == null" },
            checkNotNull(serverUrl) { "marketingCloudServerUrl == null" },
            mid, analytics, piAnalytics, inbox, delayRegistration, markRead,
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class MarketingCloudSdk private constructor(val config: MarketingCloudConfig) {

    class AnalyticsManager internal constructor(config: MarketingCloudConfig) {
        @Volatile var areAnalyticsEnabled = config.analyticsEnabled; private set
        @Volatile var arePiAnalyticsEnabled = config.piAnalyticsEnabled; private set
        fun enableAnalytics() { areAnalyticsEnabled = true }
        fun disableAnalytics() { areAnalyticsEnabled = false }
        fun enablePiAnalytics() { arePiAnalyticsEnabled = true }
        fun disablePiAnalytics() { arePiAnalyticsEnabled = false }
    }

    class InboxMessageManager internal constructor(config: MarketingCloudConfig) {
        @Volatile var isInboxEnabled = config.inboxEnabled; private set
        fun enableInbox() { isInboxEnabled = true }
        fun disableInbox() { isInboxEnabled = false }
    }

    val analyticsManager = AnalyticsManager(config)
    val inboxMessageManager = InboxMessageManager(config)

    companion object {
        @Volatile
        private var instance: MarketingCloudSdk? = null
        private val requests = mutableListOf<(MarketingCloudSdk) -> Unit>()

        /** Starts the module once; queued requests run now. */
        @JvmStatic
        fun init(context: Context, config: MarketingCloudConfig) {
            val queued = synchronized(requests) {
                if (instance != null) return
                instance = MarketingCloudSdk(config)
                requests.toList().also { requests.clear() }
            }
            queued.forEach { it(instance!!) }
        }

        /** Runs [listener] now when the module is started, else when it starts. */
        @JvmStatic
        fun requestSdk(listener: (MarketingCloudSdk) -> Unit) {
            val sdk = synchronized(requests) { instance.also { if (it == null) requests.add(listener) } } ?: return
            listener(sdk)
        }
    }
}
