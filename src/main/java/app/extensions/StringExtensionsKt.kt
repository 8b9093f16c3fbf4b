/*
 * Both return the given value for null, empty or whitespace-only strings.
 */
package app.extensions

fun String?.orDefault(defaultValue: String) = if (isNullOrBlank()) defaultValue else this

fun String?.nullIfBlank(defaultValue: String?) = if (isNullOrBlank()) defaultValue else this
