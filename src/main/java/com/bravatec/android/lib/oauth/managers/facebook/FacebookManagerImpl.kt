/*
 * Bridges the Facebook SDK's callback APIs into coroutines. login logs out, registers a result
 * handler on callbackManager and then opens the login screen. It resumes with the token, with
 * FacebookManagerError.Canceled, or with the SDK error. Results reach that handler only when the
 * host passes its activity results to callbackManager. getUserInfo runs a Graph "me" request, adds
 * the token and an avatar URL to the returned JSON and maps it to UserInfo with Gson.
 */
package com.bravatec.android.lib.oauth.managers.facebook

import android.app.Activity
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.bravatec.android.lib.oauth.R
import com.bravatec.android.lib.oauth.extensions.facebookAvatarUrl
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.google.gson.Gson
import com.facebook.FacebookException as AppCallError
import com.facebook.FacebookCallback as AppCallback
import com.facebook.CallbackManager
import kotlinx.coroutines.suspendCancellableCoroutine
import com.facebook.login.LoginResult
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class FacebookManagerImpl(
    private val loginManager: LoginManager,
    private val callbackManager: CallbackManager,
    private val activity: Activity,
) : FacebookManager {

    /**
     * Suspends until one of the three callbacks fires; because the coroutine can be cancelled,
     * onSuccess checks isActive before resuming.
     */
    override suspend fun login(): AccessToken? = suspendCancellableCoroutine { continuation ->
        loginManager.run {
            // Clears the current session before a new login is requested, so an earlier token is
            // not handed back.
            logOut()

            // Registered before the login screen opens so the result always has a handler waiting
            // for it.
            registerCallback(
                callbackManager,
                object : AppCallback<LoginResult> {
                    override fun onCancel() {
                        continuation.resumeWithException(FacebookManagerError.Canceled)
                    }

                    override fun onError(error: AppCallError) {
                        continuation.resumeWithException(error)
                    }

                    override fun onSuccess(result: LoginResult) {
                        if (continuation.isActive)
                            continuation.resume(result.accessToken)
                    }
                }
            )

            // The requested read permissions come from the thirdparty_login_permissions resource
            // array, the same array GoogleManagerImpl checks for "email".
            logInWithReadPermissions(
                activity,
                activity.resources.getStringArray(R.array.thirdparty_login_permissions).toList()
            )
        }
    }

    override fun logout() {
        loginManager.logOut()
    }

    /**
     * Not cancellable: the coroutine stays suspended until the Graph request completes. A null
     * accessToken is passed straight to newMeRequest.
     */
    override suspend fun getUserInfo(accessToken: AccessToken?): UserInfo? = suspendCoroutine { continuation ->
        GraphRequest.newMeRequest(
            accessToken,
            object : GraphRequest.GraphJSONObjectCallback {
                override fun onCompleted(json: JSONObject?, response: GraphResponse?) {
                    // A missing response and an error without an exception both surface as
                    // NullPointerException.
                    if (response == null) {
                        continuation.resumeWithException(NullPointerException())
                        return
                    }

                    val error = response.error
                    if (error != null) {
                        continuation.resumeWithException(
                            error.exception ?: NullPointerException()
                        )
                        return
                    }

                    // A null json resumes with null rather than an error. Otherwise the JSON is
                    // changed in place, for example {"id":"42","name":"Ann","email":"a@x"} gains
                    // "accessToken" and "avatar" before Gson maps the keys onto UserInfo.
                    continuation.resume(
                        json?.run {
                            put("accessToken", accessToken?.token)
                            put("avatar", getString("id").facebookAvatarUrl)
                            Gson().fromJson(toString(), UserInfo::class.java)
                        }
                    )
                }
            }
        ).apply {
            // Adding a field here reaches UserInfo only if Gson can map its key to a UserInfo
            // field.
            parameters = Bundle().apply {
                putString("fields", "id,name,email");
            }
            executeAsync()
        }
    }
}
