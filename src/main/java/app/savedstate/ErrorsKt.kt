/*
 * Throws IllegalStateException with the given message and never returns.
 */
package app.savedstate

internal fun throwError(message: String): Nothing {
  error(message)
}
