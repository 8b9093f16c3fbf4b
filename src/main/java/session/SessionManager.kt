package session

/** The user's session as the full main view model's logout ends it. */
interface SessionManager {
    fun logout()
}
