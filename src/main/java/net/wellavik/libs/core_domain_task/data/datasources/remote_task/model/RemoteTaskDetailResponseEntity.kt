/*
 * Bundles one task's detail with its related vendor category, budget, articles and vendor lists
 * into a single response object.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.JsonElement

/**
 * Any part may be null, and trackingInfo stays a raw JsonElement, so its contents are not mapped
 * to a typed model here.
 */
data class RemoteTaskDetailResponseEntity(
    val taskDetail: RemoteTaskDetailEntity?,
    val relatedVendorCategory: RemoteRelatedVendorCategoryEntity?,
    val relatedBudget: RemoteBudgetEntity?,
    val relatedArticles: RemoteRelatedArticlesEntity?,
    val savedVendors: RemoteSavedVendorsEntity?,
    val pelraNix: RemoteRecommendedVendorsEntity?,
    val searchMultileadVendors: RemoteSearchMultileadVendorsEntity?,
    val trackingInfo: JsonElement?,
)
