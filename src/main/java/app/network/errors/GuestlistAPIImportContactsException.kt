package app.network.errors

/**
 * guestlist post guestlist/import API exception
 */
data class GuestlistAPIImportContactsException(override val message: String?): ApiException()
