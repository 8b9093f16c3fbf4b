/*
 * Defines an auth-specific ErrorResponse case that carries the failure's cause.
 */
package auth2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AuthErrorResponse : ErrorResponse() {
    class AuthFailure(override val cause: Throwable?) : AuthErrorResponse()
}
