/*
 * Supplies a session id as a nullable Long, called like a function.
 */
package session3

fun interface SessionIdProvider {
    operator fun invoke(): Long?
}
