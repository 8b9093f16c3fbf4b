package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database downgrade started logging function object */
private class DowngradeStartedLog(private val oldVersion: Int, private val newVersion: Int) :
    Function0<String> {
    /**
     * Arguments go old version first, then new; swapping them reverses the logged direction.
     */
    override fun invoke(): String = "Downgrading database from version $oldVersion to $newVersion"
}
