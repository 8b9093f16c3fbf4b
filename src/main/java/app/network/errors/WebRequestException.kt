/*
 * ApiException data class holding just an optional message string.
 */
package app.network.errors

data class WebRequestException(override val message: String?) : ApiException()
