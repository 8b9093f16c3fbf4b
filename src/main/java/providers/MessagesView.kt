/*
 * Shows message groups, gives access to messages by position and count, and opens a message's URL.
 */
package providers

import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup

interface MessagesView {

    fun openMessageUrl(url: String?)

    fun getMessage(position: Int): MessageGroup.Message?

    fun getMessages()

    fun getMessagesCount(): Int

    fun hideLoading()

    fun onCleared()
}
