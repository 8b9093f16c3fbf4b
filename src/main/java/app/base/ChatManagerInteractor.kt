/*
 * Declares the callbacks a chat manager gets for dismissing, notifying and status updates;
 * NativeChatView.handleResponse receives one.
 */
package app.base

interface ChatManagerInteractor {
    fun getLastUpdate(): Long
    fun dismiss()
    fun showNotification(message: String?, avatar: String?, showGlobe: Boolean, numPendingMessages: String?)
    fun updateStatus(status: String?, avatar: String?, numPendingMessages: Int, idConversation: String?)
}
