/*
 * Expenses-specific error type; NotFound keeps the original error as its cause.
 */
package expenses

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ExpensesErrorResponse : ErrorResponse() {
    data class NotFound(
        override val cause: Throwable?
    ) : ExpensesErrorResponse()
}
