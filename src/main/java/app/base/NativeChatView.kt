/*
 * Declares what a native chat view exposes: conversation id and unread count, badge, avatar and
 * notification settings, visibility, opening and closing, and handling a MessageFlags response
 * with an optional interactor.
 */
package app.base

import chat.state.MessageFlags

interface NativeChatView {
    fun getConversationId(): String?
    fun getUnreadCount(): Int
    fun setBadgeNumber(badgeNumber: Int?)
    fun setAvatarUrl(avatarUrl: String?)
    fun setNotificationsEnabled(value: Boolean)
    fun clearNotifications()
    fun setChatVisible(value: Boolean)
    fun openChat()
    fun closeChat()
    fun handleResponse(response: MessageFlags?, chatManagerInteractor: ChatManagerInteractor?)
}
