/*
 * Holds the column names used in SQL text, and each value matches one column of the
 * engagement_items table created in EngagementItemDbStorage.
 */
package com.salesforce.marketingcloud.mobileappmessaging.storage.db

internal object Columns {
    const val ID = "id"
    const val CATEGORY = "category"
    const val EVENT_TYPE = "event_type"
    const val USER_IDENTIFIER = "user_identifier"
    const val PAYLOAD = "payload"
    const val TIMESTAMP = "timestamp"
    const val STATUS = "status"
    const val RETRY_COUNT = "retry_count"
}
