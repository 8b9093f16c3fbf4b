package app.network.errors

/**
 * guestlist get guestlist/guest API exception
 */
data class GuestlistAPIGetGuestException(override val message: String?): ApiException()
