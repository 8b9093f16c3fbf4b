/*
 * A single shared exception instance, with no message or cause.
 */
package app.util.error

object ShutdownException : Exception()
