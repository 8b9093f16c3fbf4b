/*
 * Reads and saves a user's profile through a lazily created UserApi. Each operation makes the
 * request first and then checks connectivity, so an offline report turns an otherwise completed
 * call into NoInternet.
 */
package app.remote.user

import api.UserApi
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput

class RemoteUserDataSourceV2Impl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : UserProfileDataSource, Converter {

    /**
     * Created once, on the first profile call.
     */
    private val api: UserApi by lazy {
        createApi()
    }

    // Hands back the value only while a connection is available
    private fun <T> T.withInternetAvailable(): T {
        return if (isInternetAvailable()) this else throw NoInternet()
    }

    private fun createApi(): UserApi {
        return httpClient.create(UserApi::class.java, apiUrl)
    }

    override suspend fun saveUserProfile(userId: String, userFields: UpdateUserFieldsInput) {
        // The save result is discarded; the check that follows either returns normally or throws
        // NoInternet when the connectivity callback reports false.
        api.saveUserProfile(userId, userFields)
        Unit.withInternetAvailable()
    }

    override suspend fun getUserProfile(userId: String): RemoteUserProfileResponse =
        api.getUserProfile(userId).withInternetAvailable()
}
