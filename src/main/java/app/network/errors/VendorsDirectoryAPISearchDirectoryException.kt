/*
 * ApiException data class carrying nothing but an optional message string.
 */
package app.network.errors

data class VendorsDirectoryAPISearchDirectoryException(override val message: String?) : ApiException()
