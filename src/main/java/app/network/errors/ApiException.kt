package app.network.errors

/**
 * Base class for API exceptions
 */
sealed class ApiException: Throwable()
