/*
 * ApiException data class whose only content is an optional message.
 */
package app.network.errors

data class VendorsDirectoryAPIGetMessagesException(override val message: String?) : ApiException()
