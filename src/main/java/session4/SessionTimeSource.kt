/*
 * Functional interface, so a lambda returning a Long can implement it directly.
 */
package session4

public fun interface SessionTimeSource {
    public operator fun invoke(): Long
}
