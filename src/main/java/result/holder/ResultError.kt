package result.holder

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * A result error to indicate the cause of some issue.
 */
sealed class ResultError : ErrorResponse() {
    /**
     * Indicates no specified cause of an error.
     */
    object Unspecified : ResultError()
}
