package app.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.chat.view.ConversationView
import app.webview3.DeepScreenListener
import app.webview3.ErrorStateFragment
import app.webview3.PendingMessagesView

/**
 * The providers hub's search page (tab 0), with the sizes its search box takes. Its category
 * search (the categories presenter and search view) is not in the build yet, so the page holds
 * an empty container.
 */
class SearchBoxState : ErrorStateFragment(), DeepScreenListener {

    enum class SearchBoxSize { NORMAL, LARGE, SMALL }

    var chatManager: ConversationView? = null

    companion object {
        fun create(parent: PendingMessagesView, chatManager: ConversationView?) = SearchBoxState().apply {
            pendingMessagesHandler = parent
            this.chatManager = chatManager
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return FrameLayout(inflater.context).also { rootView = it }
    }

    /** The hub leaves this page for another tab. */
    fun onTabLeft() {}

    override fun onScreenResumed() {}
}
