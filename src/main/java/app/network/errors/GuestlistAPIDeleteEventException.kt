package app.network.errors

/**
 * guestlist delete guestlist/event API exception
 */
data class GuestlistAPIDeleteEventException(override val message: String?): ApiException()
