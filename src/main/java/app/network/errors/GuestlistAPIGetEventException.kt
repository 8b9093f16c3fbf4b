package app.network.errors

/**
 * guestlist get guestlist/event API exception
 */
data class GuestlistAPIGetEventException(override val message: String?): ApiException()
