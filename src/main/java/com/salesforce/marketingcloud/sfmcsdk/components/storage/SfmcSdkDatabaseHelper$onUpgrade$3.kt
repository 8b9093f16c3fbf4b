package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database upgrade completed successfully logging function object */
private object UpgradeCompletedLog : Function0<String> {
    /**
     * Stateless, so one shared object serves every successful upgrade.
     */
    override fun invoke(): String = "Database upgrade completed successfully"
}
