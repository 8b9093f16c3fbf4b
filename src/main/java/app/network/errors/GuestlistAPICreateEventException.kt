package app.network.errors

/**
 * guestlist post guestlist/event API exception
 */
data class GuestlistAPICreateEventException(override val message: String?): ApiException()
