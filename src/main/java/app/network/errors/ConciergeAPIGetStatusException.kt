package app.network.errors

/**
 * get concierge/status API exception
 */
data class ConciergeAPIGetStatusException(override val message: String?): ApiException()
