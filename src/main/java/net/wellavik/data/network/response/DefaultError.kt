/*
 * Immutable pair of an integer error code and its message text.
 */
package net.wellavik.data.network.response

data class DefaultError(
    val code: Int,
    val message: String
)
