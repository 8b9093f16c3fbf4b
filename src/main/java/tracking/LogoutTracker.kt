package tracking

/** Tracks a logout with the account's id and email, read before the session ends. */
interface LogoutTracker {
    fun track(accountId: String?, accountEmail: String?)
}
