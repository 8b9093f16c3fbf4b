package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database upgrade started logging function object */
private class UpgradeStartedLog(private val oldVersion: Int, private val newVersion: Int) :
    Function0<String> {
    /**
     * Example: (1, 2) gives "Upgrading database from version 1 to 2".
     */
    override fun invoke(): String = "Upgrading database from version $oldVersion to $newVersion"
}
