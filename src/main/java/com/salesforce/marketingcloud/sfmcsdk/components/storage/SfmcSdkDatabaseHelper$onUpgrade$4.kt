package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database upgrade error logging function object */
private class UpgradeFailedLog(private val oldVersion: Int, private val newVersion: Int) :
    Function0<String> {
    /**
     * Carries only the version pair; the exception text is not part of this message.
     */
    override fun invoke(): String = "Error upgrading database from version $oldVersion to $newVersion"
}
