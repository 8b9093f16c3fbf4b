/*
 * Declares a timer contract with start, reset, nullable start, end and last times, and elapsed
 * milliseconds.
 */
package session.data

interface TimerControl {
    fun start()
    fun reset()
    fun getStartTime(): Long?
    fun getEndTime(): Long?
    fun getLastTime(): Long?
    fun getElapsedMillis(): Long
}
