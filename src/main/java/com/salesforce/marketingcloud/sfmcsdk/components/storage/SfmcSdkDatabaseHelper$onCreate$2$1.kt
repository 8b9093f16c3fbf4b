package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database schema created successfully logging function object */
private object SchemaCreatedLog : Function0<String> {
    /**
     * Stateless, so one shared object serves every successful creation.
     */
    override fun invoke(): String = "Database schema created successfully"
}
