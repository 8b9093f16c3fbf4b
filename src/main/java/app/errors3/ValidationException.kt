/*
 * An exception type whose only data is an optional, nullable message.
 */
package app.errors3

class ValidationException(message: String?) : Exception(message)
