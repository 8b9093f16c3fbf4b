package com.salesforce.marketingcloud.sfmcsdk.modules.mam

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleConfig

/** The mobile app messaging module's configuration; its jobs are sent to "MOBILE_APP_MESSAGING". */
abstract class MamModuleConfig(override val moduleApplicationId: String) : ModuleConfig() {
    override val moduleIdentifier: String get() = MODULE_IDENTIFIER

    companion object {
        const val MODULE_IDENTIFIER = "MOBILE_APP_MESSAGING"
    }
}
