package app.network.errors

/**
 * guestlist post guestlist/guest API exception
 */
data class GuestlistAPICreateGuestException(override val message: String?): ApiException()
