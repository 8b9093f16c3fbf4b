package menu

import app.webview3.WebViewScreen

/** The more menu as the full main view model drives it: a menu tab's selection, taps paused, a tab's page refreshed. */
interface MoreMenuController {
    fun onMoreMenuSelected()

    /** Ignores menu taps for the given time (the view model blocks the tabs as long). */
    fun pauseFor(millis: Long)

    fun refreshScreen(screen: WebViewScreen)
}
