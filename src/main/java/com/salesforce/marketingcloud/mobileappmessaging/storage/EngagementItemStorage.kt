package com.salesforce.marketingcloud.mobileappmessaging.storage

import com.salesforce.marketingcloud.mobileappmessaging.analytics.EngagementItem
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

/**
 * Contract for persisting EngagementItems. Billing and category reads are capped by batchSize,
 * which defaults to 999 and is nullable. Billing items are removed with deleteBillingItems by the
 * request ids of posted items. deleteItems reports no count, while deleteAll and
 * deleteBillingItems return rows deleted.
 */
interface EngagementItemStorage {
    /**
     * Save a new [EngagementItem] to persistent storage.
     *
     * @param engagementItem the engagement item to be stored
     */
    fun add(engagementItem: EngagementItem)

    /**
     * Deletes table storing [EngagementItem] objects
     * @return number of rows deleted
     */
    fun deleteAll(): Int

    /**
     * Deletes a list of engagement items from persistent storage
     */
    fun deleteItems(ids: Array<String>)

    /**
     * Returns all [EngagementItem]s of a given type from storage.
     *
     * @param type category of engagement items to be returned
     */
    fun getAllItemsByItemType(type: EngagementItem.Type): List<EngagementItem>

    /**
     * Returns all billable [EngagementItem]s from storage.
     * @param batchSize size of billing events payload
     */
    fun getBillingItems(batchSize: Int? = 999): List<EngagementItem>

    /**
     * Returns all [EngagementItem]s of a given category from storage.
     *
     * @param category category of engagement items to be returned
     * @param batchSize size of billing events payload
     */
    fun getItemsByCategory(category: Event.Category, batchSize: Int? = 999): List<EngagementItem>

    /**
     * Deletes items that have been posted to the backend for billing purpose
     * @param ids list of request_ids for items that have been processed
     * @return number of rows deleted
     */
    fun deleteBillingItems(ids: Array<String>): Int
}
