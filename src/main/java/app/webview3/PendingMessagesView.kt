/*
 * Takes scroll positions and pending-message state, and exposes a toolbar, its height and a deep
 * screen listener.
 */
package app.webview3

import androidx.appcompat.widget.Toolbar

interface PendingMessagesView {
    fun setScrollY(scrollY: Int)
    fun getDeepScreenListener(): DeepScreenListener?
    fun setPendingMessages(hasPendingMessages: Boolean, pendingMessagesTitle: String? = null, pendingMessagesUrl: String? = null)
    fun getToolbarHeight(): Float
    fun getToolbar(): Toolbar?
}
