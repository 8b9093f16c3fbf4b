/*
 * Gson model for one budget from the remote task source. Several JSON keys ("id", "categoryTitle",
 * "paid", "estimatedCost") map to differently named fields through @SerializedName, and all fields
 * are nullable, so absent keys can arrive as null.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity

data class RemoteBudgetEntity(
    @SerializedName("id")
    val budgetId: Int?,
    val title : String?,
    @SerializedName("categoryTitle")
    val category: String?,
    val editLink: RemoteImageOrButtonEntity?,
    val paidTitle: String?,
    @SerializedName("paid")
    val paidPrice: String?,
    val estimatedCostTitle: String?,
    @SerializedName("estimatedCost")
    val estimatedCostPrice: String?
)
