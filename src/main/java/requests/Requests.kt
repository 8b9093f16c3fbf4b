package requests

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import app.survey.answers.SdkVersionProvider
import java.lang.ref.WeakReference
import platform.Logger2

/** One call to the survey API. */
class ApiRequest(val url: String, val method: String, val headers: Map<String, String>, val body: String?)

/** The respondent's id as the app set it, kept across launches. */
class UserDataStore(private val contextRef: WeakReference<Context>, private val logger: Logger2) {

    private val preferences get() = contextRef.get()?.getSharedPreferences("Talsano", Context.MODE_PRIVATE)

    fun setUserId(userId: String) {
        preferences?.edit()?.putString(KEY_USER_ID, userId)?.apply() ?: logger.log("No context to store the user id")
    }

    fun getUserId(): String? = preferences?.getString(KEY_USER_ID, null)

    private companion object {
        const val KEY_USER_ID = "userId"
    }
}

/** Where the survey API is and what every call to it carries. */
interface RequestHeaders {
    val apiHost: String
    fun headers(): Map<String, String>
}

/**
 * The API host is the app's API environment setting (default preferences, "apiEnvironment"); the
 * headers name the SDK version and the app.
 */
class RequestHeadersProviderImpl(private val context: Context?, private val logger: Logger2) : RequestHeaders {

    override val apiHost: String
        get() = context?.let { PreferenceManager.getDefaultSharedPreferences(it).getString(API_HOST_SETTING, null) }
            ?: "".also { logger.log("No survey API host set") }

    override fun headers(): Map<String, String> = mapOf(
        "Accept" to "application/json",
        "X-Talsano-Sdk-Version" to SdkVersionProvider().version,
        "X-Talsano-Platform" to "android",
        "X-Talsano-App" to (context?.packageName ?: ""),
        "X-Talsano-Os-Version" to (Build.VERSION.RELEASE ?: ""),
    )

    private companion object {
        const val API_HOST_SETTING = "apiEnvironment"
    }
}

interface ApiRequestFactory {
    fun get(path: String): ApiRequest
    fun post(path: String, body: String): ApiRequest
}

/** Builds calls on the API host with the common headers and, once set, the user id. */
class ApiRequestFactoryImpl(
    private val requestHeaders: RequestHeaders,
    private val userDataStore: UserDataStore,
) : ApiRequestFactory {

    override fun get(path: String) = ApiRequest(url(path), "GET", headers(), null)

    override fun post(path: String, body: String) = ApiRequest(url(path), "POST", headers(), body)

    private fun url(path: String) = requestHeaders.apiHost.trimEnd('/') + "/" + path

    private fun headers(): Map<String, String> =
        requestHeaders.headers() + listOfNotNull(userDataStore.getUserId()?.let { "X-Talsano-User-Id" to it })
}
