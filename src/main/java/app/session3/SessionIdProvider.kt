/*
 * Declares a callable that yields a nullable Long session id when invoked.
 */
package app.session3

interface SessionIdProvider {
    operator fun invoke(): Long?
}
