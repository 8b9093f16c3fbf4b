package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database downgrade completed logging function object */
private object DowngradeCompletedLog : Function0<String> {
    /**
     * Stateless completion message, with no version numbers, unlike the start message.
     */
    override fun invoke(): String = "Database downgrade completed"
}
