package com.salesforce.marketingcloud.mobileappmessaging.storage.db

/**
 * Column names for the registration table; RegistrationDbStorage reads and writes through these.
 */
object COLUMNS {

    /** Local id of the item */
    const val ID = "id"

    /** Timestamp of the item */
    const val TIMESTAMP = "timestamp"

    /** The payload of the item */
    const val PAYLOAD = "payload"

    /** one of [ProcessingStatus] */
    const val STATUS = "status"

    /** Number of times we've tried to process this item */
    const val RETRY_COUNT = "retry_count"
}
