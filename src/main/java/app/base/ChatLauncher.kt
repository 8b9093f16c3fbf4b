/*
 * Declares one call that opens a chat from a view, optional interactor and Boolean callback.
 */
package app.base

interface ChatLauncher {
    fun openChat(
        trackInfoUrl: String?,
        nativeChatManager: NativeChatView,
        chatManagerInteractor: ChatManagerInteractor?,
        canHandleResponse: () -> Boolean
    )
}
