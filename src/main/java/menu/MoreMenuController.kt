package menu

import app.webview3.WebViewScreen

/** The main screen's chat bubble (`app.chat.view.ConversationView`) as the full main view model drives it: a menu tab's selection, taps paused, a tab's page refreshed. */
interface MoreMenuController {
    fun onMoreMenuSelected()

    /** Ignores the bubble's taps for the given time (the view model blocks the tabs as long). */
    fun pauseFor(millis: Long)

    fun refreshScreen(screen: WebViewScreen)
}
