/*
 * Sealed set of expense failures, each an ErrorResponse carrying an optional cause, so callers can
 * match every case exhaustively with when.
 */
package checklist.expense.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ExpenseFailure : ErrorResponse() {
    data class CategoriesNotFound(override val cause: Throwable?) : ExpenseFailure()
    /**
     * The validation failures default cause to null; CategoriesNotFound and NotSaved must be given
     * a cause argument, which may still be null.
     */
    data class InvalidDescription(override val cause: Throwable? = null) : ExpenseFailure()
    data class CategoryNotSelected(override val cause: Throwable? = null) : ExpenseFailure()
    data class InvalidEstimatedCost(override val cause: Throwable? = null) : ExpenseFailure()
    data class NotSaved(override val cause: Throwable?) : ExpenseFailure()
}
