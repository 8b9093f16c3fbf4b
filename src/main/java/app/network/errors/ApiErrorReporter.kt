/*
 * Turns a failed HTTP call summary into a JSON error report and posts it through one poster picked
 * by request method and URL. The base URLs are built from DomainConfig, and the vendors one also
 * depends on a feature flag. These base URLs are the prefixes that call URLs are matched against.
 * reportError calls buildErrorJson, which fills an ordered map in buildErrorData and serialises it
 * with the toJson extension. An if/else chain then posts the JSON through the first matching
 * poster, falling back to GenericErrorPoster.
 */
package app.network.errors

import app.domain.DomainConfig
import app.events.post.ChecklistGetHomeErrorPoster
import app.events.post.ChecklistGetTaskDetailErrorPoster
import app.events.post.ConciergeGetStatusErrorPoster
import app.events.post.GenericErrorPoster
import app.events.post.GuestlistCreateEventErrorPoster
import app.events.post.GuestlistCreateGroupErrorPoster
import app.events.post.GuestlistCreateGuestErrorPoster
import app.events.post.GuestlistDeleteEventErrorPoster
import app.events.post.GuestlistGetEventErrorPoster
import app.events.post.GuestlistGetGuestErrorPoster
import app.events.post.GuestlistGetHomeErrorPoster
import app.events.post.GuestlistImportContactsErrorPoster
import app.events.post.GuestlistModifyEventErrorPoster
import app.events.post.HomeDirectoryGetHomeErrorPoster
import app.events.post.VendorsDirectoryGetCategoriesErrorPoster
import app.events.post.VendorsDirectoryGetFavouritesErrorPoster
import app.events.post.VendorsDirectoryGetMessagesErrorPoster
import app.events.post.VendorsDirectorySearchDirectoryErrorPoster
import app.events.post.WebRequestErrorPoster
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.google.gson.GsonBuilder
import flags.FeatureFlags
import screens.NativeScreen
import kotlin.math.min

/**
 * Holds only its two constructor dependencies and fixed constants, so repeated calls with the same
 * config and flag give the same URLs.
 */
class ApiErrorReporter(
    private val endpointsConfig: DomainConfig,
    private val flagSystemManager: FeatureFlags
) {

    /**
     * Each key names one field of the JSON report, and the fields appear in the order
     * buildErrorData inserts them.
     */
    private val requestMethodKey = "api_error_request_method"
    private val urlKey = "api_error_url"
    private val responseCodeKey = "api_error_response_code"
    private val responseBodyKey = "api_error_response_body"
    private val formParamsKey = "api_error_form_params"
    private val userIdKey = "error_user_id"
    private val messageKey = "error_message"

    /**
     * Longest response body kept in a report: a 500-character body is cut to its first 200
     * characters, while a 50-character body is kept whole.
     */
    private val maxBodyLength = 200

    /**
     * Joins two config segments with "/" and adds a trailing "/" so route suffixes such as
     * "directory/search" append directly. For example, coreUrl "c" and nativeHomeUrl "h" give
     * "c/h/". Screens other than these four give an empty string.
     */
    fun getBaseUrl(type: NativeScreen): String {
        return when (type) {
            NativeScreen.NATIVE_ONBOARDING -> {
                endpointsConfig.appUsersUrl + "/" +
                        endpointsConfig.nativeOnboardingUrl + "/"
            }
            NativeScreen.NATIVE_HOME -> {
                endpointsConfig.coreUrl + "/" +
                        endpointsConfig.nativeHomeUrl + "/"
            }
            // The vendors path depends on the flag value at each call, so every routing check
            // re-reads it.
            NativeScreen.NATIVE_VENDORS -> {
                endpointsConfig.coreUrl + "/" +
                        endpointsConfig.getNativeVendorsUrl(flagSystemManager.isNativeHomescreenV2Active) + "/"
            }
            NativeScreen.NATIVE_CHAT -> {
                endpointsConfig.coreUrl + "/" +
                        endpointsConfig.nativeChatUrl + "/"
            }
            else -> ""
        }
    }

    fun getHomeBaseUrl(): String {
        return getBaseUrl(NativeScreen.NATIVE_HOME)
    }

    fun getVendorsBaseUrl(): String {
        return getBaseUrl(NativeScreen.NATIVE_VENDORS)
    }

    /**
     * Built from toolsUrl directly rather than through getBaseUrl; the checklist and guestlist
     * routes in reportError both use this prefix.
     */
    fun getChecklistBaseUrl(): String {
        return endpointsConfig.toolsUrl + "/" +
                endpointsConfig.nativeChecklistUrl + "/"
    }

    fun getChatBaseUrl(): String {
        return getBaseUrl(NativeScreen.NATIVE_CHAT)
    }

    /**
     * Uses a LinkedHashMap so the serialised JSON keeps insertion order.
     */
    fun buildErrorData(errorCallSummary: HttpCallSummary, userId: String): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            this[requestMethodKey] = errorCallSummary.requestMethod
            this[urlKey] = errorCallSummary.url
            this[responseCodeKey] = errorCallSummary.responseCode.toString()

            val responseBody = errorCallSummary.responseBody
            // Bounding the end index by the body length keeps substring from throwing on bodies
            // shorter than maxBodyLength; an empty body gives "".
            val responseSample = responseBody.substring(0,
                min(responseBody.length, maxBodyLength))
            this[responseBodyKey] = responseSample
            // Each form parameter becomes "[name = value] - " with the trailing separator kept, so
            // a=1 and b=2 give "[a = 1] - [b = 2] - ", and no parameters give "".
            var formParams = ""
            for(formParam in errorCallSummary.formParams) {
                formParams += "[${formParam.name} = ${formParam.value}] - "
            }
            this[formParamsKey] = formParams
            this[userIdKey] = userId
            this[messageKey] = errorCallSummary.message
        }
    }

    /**
     * Member extension, so it is callable only within this class's scope; a new Gson instance is
     * built on every call.
     */
    fun Map<String, String>.toJson(): String {
        val gson = GsonBuilder()
            .create()

        return gson.toJson(this)
    }

    /**
     * Same data as buildErrorData, returned as a JSON string.
     */
    fun buildErrorJson(errorCallSummary: HttpCallSummary, userId: String): String {
        val errorData = buildErrorData(errorCallSummary, userId)

        return errorData.toJson()
    }

    /**
     * Response codes -2 and -5 produce no report at all; every other code, including success
     * codes, goes on to routing.
     */
    fun reportError(errorCallSummary: HttpCallSummary, userId: String) =
        if (errorCallSummary.responseCode !in arrayOf(-2, -5)) {
            buildErrorJson(errorCallSummary, userId).let { errorJson ->
                if (!errorCallSummary.isNativeCall) {
                    WebRequestErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url == getHomeBaseUrl()+"tools/main") {
                    HomeDirectoryGetHomeErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getVendorsBaseUrl()}directory/categories")) {
                    VendorsDirectoryGetCategoriesErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getVendorsBaseUrl()}directory/favourites")) {
                    VendorsDirectoryGetFavouritesErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getVendorsBaseUrl()}directory/messages")) {
                    VendorsDirectoryGetMessagesErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getVendorsBaseUrl()}directory/search")) {
                    VendorsDirectorySearchDirectoryErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}checklist/home")) {
                    ChecklistGetHomeErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}checklist/task/")) {
                    ChecklistGetTaskDetailErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/home")) {
                    GuestlistGetHomeErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/event")) {
                    GuestlistGetEventErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "POST" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/event")) {
                    GuestlistCreateEventErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "PUT" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/event")) {
                    GuestlistModifyEventErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "DELETE" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/event")) {
                    GuestlistDeleteEventErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/guest")) {
                    GuestlistGetGuestErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "POST" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/guest")) {
                    GuestlistCreateGuestErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "POST" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/import")) {
                    GuestlistImportContactsErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "POST" &&
                    errorCallSummary.url.startsWith("${getChecklistBaseUrl()}guestlist/group")) {
                    GuestlistCreateGroupErrorPoster().postMessage(errorJson)
                }else if (errorCallSummary.requestMethod == "GET" &&
                    errorCallSummary.url.startsWith("${getChatBaseUrl()}concierge/status")) {
                    ConciergeGetStatusErrorPoster().postMessage(errorJson)
                }else {
                    GenericErrorPoster().postMessage(errorJson)
                }
            }
        } else {}
}
