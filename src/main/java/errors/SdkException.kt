package errors

/**
 * Base of the payment SDK's exceptions that wrap a cause (the Link exceptions of app/link).
 */
open class SdkException(cause: Throwable? = null) : Exception(cause)
