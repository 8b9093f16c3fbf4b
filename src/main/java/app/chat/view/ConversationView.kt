package app.chat.view

import app.base.ChatManagerInteractor
import app.main.viewmodel.MainNavigationView
import app.webview3.WebViewScreen
import menu.MoreMenuController

/**
 * Implementers must also fulfil ChatManagerInteractor, so one view object serves both contracts.
 */
interface ConversationView : ChatManagerInteractor, MoreMenuController {

    /**
     * Opens a conversation
     *
     * @param idConversation Int Id of the conversation
     */
    fun openConversation(idConversation: Int)

    /**
     * Show a command
     */
    fun showCommand(
        command: String?,
        avatar: String?
    )
    /**
     * Hides the loading progress
     */
    fun hideLoading()

    /**
     * Show the delay
     *
     * @param delay Int
     */
    fun showDelay(delay: Int)

    /**
     * Show the notification
     */
    fun showNotification(message: String?, numPendingMessages: Int, idConversation: Int)

    /**
     * Show the pending messages notification
     */
    fun setPendingMessages(numPendingMessages: Int)

    /**
     * Shows the web view fragment
     */
    fun showWebViewFragment(nextWebViewFragment: WebViewScreen? = null)


    /**
     * Reports whether a web view is currently shown, which reloadWebView and evaluateJavascript
     * depend on.
     */
    fun isWebViewVisible(): Boolean

    /**
     * In case the current view is a type of WebView or contains one
     */
    fun reloadWebView()


    /**
     * evaluate javascript in this view
     * @param javascript code to be evaluated
     */
    fun evaluateJavascript(javascript: String?)

    /**
     * Show Empty state
     */
    fun showEmptyState()

    /**
     * Set pusher.
     * @param urlPusher
     */
    fun setPusherUrl(urlPusher: String?)

    /**
     * Set active conversations.
     */
    fun setActiveConversations(numPendingMessages: Int, hasActiveConversations: Boolean)

    /**
     * Check the visibility of the pending badge
     */
    fun isPendingBadgeVisible(): Boolean

    /**
     * Changes the visibility of the pending notification icon
     * @param numPendingMessages How many pending messages does the user have?
     * @param hide whether the badge icon should be hidden
     */
    fun setPendingMessagesVisible(numPendingMessages: Int, hide: Boolean)

    /**
     * Takes a non-null URL, unlike setPusherUrl and evaluateJavascript, which accept null.
     */
    fun loadUrl(url: String)

    fun setMainViewModel(mainViewModel: MainNavigationView)

    /** Whether the chat is open: neither closed, minimized nor hidden. */
    fun isOpen(): Boolean

    /** Hides the bubble's badge. */
    fun hideBadge()

    fun onRefresh()

    fun showBubbleText(message: String?)

    fun loadImage()

    fun updateBadge(numPendingMessages: String?, bManageVisibility: Boolean)

    fun updatePusherState(
        showPusher: Boolean,
        showBubble: Boolean,
        changeImagePusher: Boolean,
        message: String?,
        numPendingMessages: String?,
        isFromMoreMenu: Boolean
    )

    /** A menu tab's selection: the bubble follows the more menu panel's state. */
    override fun onMoreMenuSelected() = showEmptyState()

    /** The bubble's taps are ignored for the time (showDelay). */
    override fun pauseFor(millis: Long) = showDelay(millis.toInt())

    /** A tab's page refreshed: its chat is reloaded in it. */
    override fun refreshScreen(screen: WebViewScreen) = showWebViewFragment(screen)
}
