package com.bravatec.android.lib.oauth.managers.google

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * How a Google sign-in, one-tap sign-in or sign-out ends when the user backs out of it.
 */
sealed class GoogleManagerError : ErrorResponse() {
    sealed class Canceled : GoogleManagerError() {
        object Login : Canceled()
        object Logout : Canceled()
        class OneTap(val filterByAuthorizedAccounts: Boolean) : Canceled()
    }
}
