/*
 * Fetches the share countdown through a lazily created API whose base URL is itself lazy, so the
 * URL is only read when the first request is made. The wrapped payload is returned only if the
 * connectivity check that follows the call passes.
 */
package app.remote.user

import api.ShareCountdownApi
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdownEntity

class RemoteUserDataSourceImpl(
    private val httpClient: HttpClient,
    private val coreApiUrl: Lazy<String>,
    private val isInternetAvailable: () -> Boolean
) : ShareCountdownDataSource, Converter {
    private val api: ShareCountdownApi by lazy {
        createApi()
    }

    private fun createApi(): ShareCountdownApi {
        return httpClient.create(ShareCountdownApi::class.java, coreApiUrl.value)
    }

    /**
     * Unwraps the payload from the wrapper; connectivity is the only condition checked here.
     */
    private fun <T> PojoResponse<T>.checkResponse(): T {
        if (isInternetAvailable()) return this.response
        else throw NoInternet()
    }

    override suspend fun getShareCountdown(): RemoteShareCountdownEntity =
        api.getShareCountdown().checkResponse()
}
