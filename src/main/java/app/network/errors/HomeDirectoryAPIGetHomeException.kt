package app.network.errors

/**
 * Home directory get home API exception
 */
data class HomeDirectoryAPIGetHomeException(override val message: String?): ApiException()
