package app.session5

/**
 * Provides the current session id, if any.
 */
fun interface SessionIdProvider {
    /**
     * Returns null when there is no current session id.
     */
    operator fun invoke(): Long?
}
