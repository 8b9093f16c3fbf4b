/*
 * Declares Google sign-in: Rx Singles emitting a Result of UserInfo or ErrorResponse for classic
 * login, one-tap login and logout, plus a password save.
 */
package com.bravatec.android.lib.oauth.managers.google

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import io.reactivex.rxjava3.core.Single

interface GoogleManager {

    fun savePassword(email: String, password: String)

    fun login(): Single<Result<UserInfo, ErrorResponse>>

    fun loginWithOneTap(
        filterByAuthorizedAccounts: Boolean
    ): Single<Result<UserInfo, ErrorResponse>>

    fun logout(): Single<Result<Any, ErrorResponse>>
}
