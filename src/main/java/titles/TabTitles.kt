package titles

/**
 * The titles the main tabs give their tracking (the nav items' title providers), read when a tab
 * is tracked. No file says a title differs for a signed-in user and a guest, so each tab has one.
 */
object TabTitles {
    fun getHomeTabTitle(isLogged: Boolean) = "home"
    fun getVendorsTabTitle(isLogged: Boolean) = "vendors"
    fun getThirdTabTitle(isLogged: Boolean) = "tools"
    fun getInboxTabTitle(isLogged: Boolean) = "inbox"
    fun getProfileTabTitle(isLogged: Boolean) = "profile"
    fun getMyExtraTabTitle(isLogged: Boolean) = "more"
}
