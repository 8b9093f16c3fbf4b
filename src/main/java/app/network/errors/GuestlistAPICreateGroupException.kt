package app.network.errors

/**
 * guestlist post guestlist/group API exception
 */
data class GuestlistAPICreateGroupException(override val message: String?): ApiException()
