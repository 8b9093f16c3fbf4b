/*
 * Provides a global concurrent map keyed by functions and a helper that throws
 * IllegalStateException.
 */
package app.util

import java.util.concurrent.ConcurrentHashMap

val cache = ConcurrentHashMap<Function0<*>, Any>()

fun throwIllegalState(message: String = "should not be called"): Nothing = throw IllegalStateException(message)
