/*
 * Stand-in: the Facebook SDK (sign-in and app events). No Facebook app or server can be reached
 * here, so the login screen is an activity that the stand-in starts for a result: the account that
 * comes back in its result (see LoginManager.resultIntent) signs in, a cancelled result cancels.
 * Only the members that the app calls are here.
 */
package com.facebook

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

object FacebookSdk {
    /** The data processing options last set (["LDU"] while consent is withheld). */
    @JvmStatic
    var dataProcessingOptions: Array<String> = emptyArray()
        private set

    @JvmStatic
    fun getGraphApiVersion(): String = "v16.0"

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>?) {
        dataProcessingOptions = options ?: emptyArray()
    }
}

class FacebookException(message: String? = null) : RuntimeException(message)

interface FacebookCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: FacebookException)
}

/** A signed-in Facebook account's token, with the profile fields that the Graph "me" call gives. */
class AccessToken(
    val token: String,
    val userId: String,
    val name: String? = null,
    val email: String? = null,
) {
    companion object {
        @JvmStatic
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(token: AccessToken?) {
            current = token
        }
    }
}

/** Routes activity results to the Facebook flows that wait for them (the login's request code). */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}

internal class CallbackManagerImpl : CallbackManager {
    val callbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbacks[requestCode]?.let { it(resultCode, data); true } ?: false
}

class FacebookRequestError(val exception: FacebookException?)

class GraphResponse(val jsonObject: JSONObject?, val error: FacebookRequestError?)

/** The Graph API "me" request: answers with the fields of the token's account. */
class GraphRequest private constructor(private val accessToken: AccessToken?, private val callback: GraphJSONObjectCallback) {
    var parameters: Bundle = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(json: JSONObject?, response: GraphResponse?)
    }

    fun executeAsync() {
        Handler(Looper.getMainLooper()).post {
            val token = accessToken
            if (token == null) {
                callback.onCompleted(null, GraphResponse(null, FacebookRequestError(FacebookException("no access token"))))
            } else {
                val all = mapOf("id" to token.userId, "name" to token.name, "email" to token.email)
                val fields = parameters.getString("fields")?.split(",")?.map { it.trim() } ?: all.keys.toList()
                val json = JSONObject().apply { fields.forEach { f -> all[f]?.let { put(f, it) } } }
                callback.onCompleted(json, GraphResponse(json, null))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback) = GraphRequest(accessToken, callback)
    }
}
