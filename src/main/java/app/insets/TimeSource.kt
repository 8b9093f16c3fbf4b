package app.insets

/**
 * An abstraction to obtain the current time in milliseconds.
 */
interface TimeSource {
    /**
     * Returns the time in milliseconds, and the base it counts from is up to the implementation.
     */
    fun getTimeMillis(): Long
}
