package com.salesforce.marketingcloud.sfmcsdk.components.events

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent

/**
 * An event the SDK records: a name, a category and attributes. [track] hands it to the SDK, which
 * publishes the [SdkEvent] it stands for, if any.
 */
abstract class Event(
    val name: String,
    val category: Category,
    val attributes: Map<String, Any> = emptyMap(),
) {
    enum class Category { ENGAGEMENT, BILLING, IDENTITY, SYSTEM }

    open fun toSdkEvent(): SdkEvent? = null

    fun track() = SFMCSdk.track(this)
}
