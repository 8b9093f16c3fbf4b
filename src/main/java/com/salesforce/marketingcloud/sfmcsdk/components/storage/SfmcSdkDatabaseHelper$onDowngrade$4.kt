package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database downgrade error logging function object */
private class DowngradeFailedLog(private val oldVersion: Int, private val newVersion: Int) :
    Function0<String> {
    /**
     * Example: (3, 2) gives "Error downgrading database from version 3 to 2".
     */
    override fun invoke(): String =
        "Error downgrading database from version $oldVersion to $newVersion"
}
