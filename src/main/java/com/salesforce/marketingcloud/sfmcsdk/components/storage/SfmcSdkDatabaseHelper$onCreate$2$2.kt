package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database creation error logging function object */
private class SchemaCreationFailedLog(private val e: Exception) : Function0<String> {
    /**
     * Logs only the exception message, not the stack trace; a null message prints as "null".
     */
    override fun invoke(): String = "An error occurred while creating the database: ${e.message}"
}
