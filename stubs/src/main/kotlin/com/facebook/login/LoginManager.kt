/*
 * Stand-in: the Facebook SDK's login (see com.facebook.FacebookSdk). logInWithReadPermissions
 * starts the login activity for a result under the SDK's login request code; the host activity
 * hands the result to the CallbackManager, which calls the registered callback.
 */
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.CallbackManagerImpl
import com.facebook.FacebookCallback

class LoginResult(
    val accessToken: AccessToken,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>,
)

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null
    private var permissions: Collection<String> = emptyList()

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
        (callbackManager as? CallbackManagerImpl)?.callbacks?.put(LOGIN_REQUEST_CODE) { resultCode, data ->
            onLoginResult(resultCode, data)
        }
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>?) {
        this.permissions = permissions.orEmpty()
        @Suppress("DEPRECATION")
        activity.startActivityForResult(Intent(ACTION_LOGIN).putExtra(EXTRA_PERMISSIONS, ArrayList(this.permissions)), LOGIN_REQUEST_CODE)
    }

    fun logOut() {
        AccessToken.setCurrentAccessToken(null)
    }

    private fun onLoginResult(resultCode: Int, data: Intent?) {
        val token = data?.getStringExtra(EXTRA_TOKEN)
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback?.onCancel()
            return
        }
        val accessToken = AccessToken(
            token, data.getStringExtra(EXTRA_USER_ID).orEmpty(),
            data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL),
        )
        AccessToken.setCurrentAccessToken(accessToken)
        callback?.onSuccess(LoginResult(accessToken, permissions.toSet(), emptySet()))
    }

    companion object {
        /** The SDK's request code for the login activity (CallbackManagerImpl.RequestCodeOffset.Login). */
        const val LOGIN_REQUEST_CODE = 64206
        const val ACTION_LOGIN = "com.facebook.standin.LOGIN"
        const val EXTRA_PERMISSIONS = "permissions"
        private const val EXTRA_TOKEN = "access_token"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_NAME = "name"
        private const val EXTRA_EMAIL = "email"

        private val shared by lazy { LoginManager() }

        @JvmStatic
        fun getInstance(): LoginManager = shared

        /** The login activity's answer when the person signs in with this account. */
        @JvmStatic
        fun resultIntent(token: String, userId: String, name: String?, email: String?): Intent =
            Intent().putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_NAME, name).putExtra(EXTRA_EMAIL, email)
    }
}
