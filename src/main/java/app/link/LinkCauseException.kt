package app.link

import errors.SdkException

/**
 * Wraps an exception as the cause of this exception.
 */
internal class LinkCauseException(override val cause: Throwable) : SdkException(cause = cause)
