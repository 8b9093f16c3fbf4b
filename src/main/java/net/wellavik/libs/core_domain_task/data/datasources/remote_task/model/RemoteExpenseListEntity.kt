/*
 * Nested Gson model for an expense list: each category holds its budgets, and the JSON key
 * "newExpenseTitle" fills linkTitle.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName

data class RemoteExpenseListEntity(
    val title: String?,
    val subtitle: String?,
    @SerializedName("newExpenseTitle")
    val linkTitle: String?,
    val categories: List<Category>?
){
    data class Category(
        val title: String?,
        val budgets: List<Budget>?
    )

    /**
     * Holds only an id and a title, fewer fields than RemoteBudgetEntity.
     */
    data class Budget(
        @SerializedName("id")
        val budgetId: Int?,
        val title: String?,
    )
}
