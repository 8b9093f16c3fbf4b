package com.salesforce.marketingcloud.sfmcsdk.components.storage

import kotlin.jvm.functions.Function0

/** Database schema creation started logging function object */
private object SchemaCreationStartedLog : Function0<String> {
    /**
     * Message supplier: the text is built only when invoke() is called.
     */
    override fun invoke(): String = "Creating database schema"
}
