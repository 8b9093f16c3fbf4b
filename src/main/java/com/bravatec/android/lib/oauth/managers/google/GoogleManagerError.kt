package com.bravatec.android.lib.oauth.managers.google

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Google sign-in failures that callers tell apart from unexpected errors.
 */
sealed class GoogleManagerError : ErrorResponse() {
    /** The person cancelled: the classic sign-in, the sign-out, or one tap (with its filter mode). */
    sealed class Canceled : GoogleManagerError() {
        object Login : Canceled()
        object Logout : Canceled()
        class OneTap(val filterByAuthorizedAccounts: Boolean) : Canceled()
    }
}
