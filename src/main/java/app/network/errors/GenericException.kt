package app.network.errors

/**
 * Generic API exception
 */
data class GenericException(override val message: String?): ApiException()
