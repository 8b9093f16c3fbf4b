package com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleConfig

/** The push feature module's configuration; its jobs are sent to "PUSH_FEATURE_MODULE". */
abstract class PushFeatureModuleConfig : ModuleConfig() {
    override val moduleApplicationId: String get() = MODULE_IDENTIFIER
    override val moduleIdentifier: String get() = MODULE_IDENTIFIER

    companion object {
        const val MODULE_IDENTIFIER = "PUSH_FEATURE_MODULE"
    }
}
