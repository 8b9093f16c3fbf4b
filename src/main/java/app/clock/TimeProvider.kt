/*
 * Single-method interface that yields the current Timestamp, so it can be passed as a lambda.
 */
package app.clock

fun interface TimeProvider {
    fun now(): Timestamp
}
