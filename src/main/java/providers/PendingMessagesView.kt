/*
 * View contract for a pending-messages section: header, content, loading, and error with retry. It
 * also receives whether pending messages exist, together with their title and URL.
 */
package providers

interface PendingMessagesView {

    fun showHeader()

    fun showContent()

    fun showError(noInternet: Boolean, trackingInfo: String)

    fun showLoading()

    fun hideLoading()

    fun hideContent()

    fun showPendingMessages(hasPendingMessages: Boolean, pendingMessagesTitle: String?, pendingMessagesUrl: String?)

    fun showRetry()

    fun dismissError()
}
