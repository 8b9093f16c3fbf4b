/*
 * Implements TimeProvider by wrapping System.currentTimeMillis() in a Timestamp on each call.
 */
package app.clock

object SystemTimeProvider : TimeProvider {
    override fun now(): Timestamp = Timestamp(System.currentTimeMillis())
}
