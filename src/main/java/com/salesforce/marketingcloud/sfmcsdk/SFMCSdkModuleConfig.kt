package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.mam.MamModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature.PushFeatureModuleConfig

enum class InitializationState { NOT_INITIALIZED, INITIALIZING, READY, FAILED }

/** How [SFMCSdk.configure] ended: [status] is [SUCCESS] or [FAILURE]; [failedModules] names the modules that did not start. */
class InitializationStatus(val status: Int, val failedModules: List<String> = emptyList()) {
    override fun toString() = "InitializationStatus(status=$status, failedModules=$failedModules)"

    companion object {
        const val SUCCESS = 1
        const val FAILURE = -1
    }
}

/** The modules that [SFMCSdk.configure] starts. */
class SFMCSdkModuleConfig private constructor(
    val engagementModuleConfig: MarketingCloudConfig?,
    val pushFeatureModuleConfig: PushFeatureModuleConfig?,
    val mamModuleConfig: MamModuleConfig?,
) {
    class Builder {
        private var engagement: MarketingCloudConfig? = null
        private var pushFeature: PushFeatureModuleConfig? = null
        private var mam: MamModuleConfig? = null

        fun setEngagementModuleConfig(config: MarketingCloudConfig?) = apply { engagement = config }
        fun setPushFeatureModuleConfig(config: PushFeatureModuleConfig?) = apply { pushFeature = config }
        fun setMamModuleConfig(config: MamModuleConfig?) = apply { mam = config }

        fun build() = SFMCSdkModuleConfig(engagement, pushFeature, mam)
    }

    companion object {
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
