/*
 * An SdkException that carries any throwable as its cause.
 */
package app.link

import errors.SdkException

internal class LinkErrorException(error: Throwable) : SdkException(cause = error)
