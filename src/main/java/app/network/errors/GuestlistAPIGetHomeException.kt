package app.network.errors

/**
 * guestlist get guestlist/home API exception
 */
data class GuestlistAPIGetHomeException(override val message: String?): ApiException()
