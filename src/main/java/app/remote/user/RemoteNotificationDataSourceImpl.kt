/*
 * Talks to the notification-settings endpoints through an API object built lazily from the HTTP
 * client and base URL. Both operations send the request first and consult the connectivity
 * callback only after it returns, throwing NoInternet if that callback reports false. The update
 * path also checks the raw response status and turns failures into CustomError subtypes, while the
 * read path hands back the decoded settings entity as is.
 */
package app.remote.user

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import retrofit2.Response

class RemoteNotificationDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : NotificationsSettingsDataSource, Converter {

    /**
     * Built on first use, so the HTTP client creates the service only once per instance.
     */
    private val api: NotificationApi by lazy {
        createApi()
    }

    private fun createApi(): NotificationApi {
        return httpClient.create(NotificationApi::class.java, apiUrl)
    }

    // Hands back the value only while a connection is available
    private fun <T> T.withInternetAvailable(): T {
        return if (isInternetAvailable()) this else throw NoInternet()
    }

    private fun Response<Unit>.handleResponse() {
        if (isInternetAvailable()) checkResponse() else throw NoInternet()
    }

    private fun Response<Unit>.checkResponse() {
        // The error body text becomes the message (null when there is no body) and the status code
        // picks the error type; for example, a 401 yields Unauthorized wrapping that message.
        if (!isSuccessful) {
            throw Throwable(errorBody()?.string()).toCustomError(code())
        }
    }

    /**
     * Any other code, such as 403 or 500, falls through to Unexpected.
     */
    private fun Throwable.toCustomError(code: Int): CustomError = when (code) {
        400 -> BadRequest(cause = this)
        401 -> Unauthorized(cause = this)
        404 -> NotFound(cause = this)
        else -> Unexpected(cause = this)
    }

    override suspend fun updateNotificationsSettings(userId: String, input: UpdateNotificationsInput) {
        api.updateNotificationsSettings(
            userId = userId,
            input = input
        ).handleResponse()
    }

    override suspend fun getNotificationsSettings(userId: String): RemoteNotificationsSettingsEntity =
        api.getNotificationsSettings(userId = userId).withInternetAvailable()
}
