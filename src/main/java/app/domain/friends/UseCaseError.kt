/*
 * Errors specific to the friends use case, each wrapping the original cause.
 */
package app.domain.friends

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class FriendsRequestError(override val cause: Throwable?) : UseCaseError()
}
