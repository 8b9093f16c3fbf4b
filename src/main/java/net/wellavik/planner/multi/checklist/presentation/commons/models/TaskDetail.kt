package net.wellavik.planner.multi.checklist.presentation.commons.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A task as its detail page shows it, converted from the task detail response (same keys). date
 * is in epoch seconds, 0 when the task has only a period. note and isCompleted change in place
 * when the user edits them.
 */
@Keep
data class TaskDetail(
    val taskId: Int,
    val title: String,
    val description: String,
    var note: String,
    val category: Category,
    val date: Long,
    val period: Period,
    val banner: Banner,
    var isCompleted: Boolean,
    val isUserDefined: Boolean,
    val isEssential: Boolean,
    val isObvabex: Boolean,
    val overdue: Boolean,
    val relatedVendorCategoryState: VendorCategoryState,
    val relatedBudgetState: BudgetState,
    val showVendorSelector: Boolean,
) {
    /** Which vendor box the page shows: the add button, the linked category or the linked vendor. */
    @Keep
    enum class VendorCategoryState {
        @SerializedName("0") BUTTON,
        @SerializedName("1") CATEGORY,
        @SerializedName("2") VENDOR,
    }

    /** Which budget box the page shows: the add button or the linked budget item. */
    @Keep
    enum class BudgetState {
        @SerializedName("0") BUTTON,
        @SerializedName("1") CATEGORY,
    }
}
