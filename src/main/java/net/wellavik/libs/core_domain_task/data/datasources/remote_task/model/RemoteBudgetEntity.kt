package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import `in`.FieldAlias
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity

/**
 * All fields are nullable and prices are kept as text, so callers handle absence and any number
 * parsing.
 */
data class RemoteBudgetEntity(
    @FieldAlias("id")
    val budgetId: Int?,
    val title : String?,
    @FieldAlias("categoryTitle")
    val category: String?,
    val editLink: RemoteImageOrButtonEntity?,
    val paidTitle: String?,
    @FieldAlias("paid")
    val paidPrice: String?,
    val estimatedCostTitle: String?,
    @FieldAlias("estimatedCost")
    val estimatedCostPrice: String?
)
