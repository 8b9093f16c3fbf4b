package app.network.errors

/**
 * guestlist put guestlist/event API exception
 */
data class GuestlistAPIModifyEventException(override val message: String?): ApiException()
