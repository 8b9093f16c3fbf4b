package errors

/**
 * Base of the app's own exceptions; a subclass gives its message (animation.core's
 * MutationInterruptedException).
 */
open class BaseException(message: String?) : Exception(message)
