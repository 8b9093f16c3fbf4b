package app.auth.api

import com.bravatec.android.lib.http_client.client.HttpClient

/**
 * Builds the device and app-session API on the app's HTTP client, once, on first use.
 */
class AuthApiImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
) : AuthApiProvider {
    override val authApi: AuthApi by lazy { httpClient.create(AuthApi::class.java, apiUrl) }
}
