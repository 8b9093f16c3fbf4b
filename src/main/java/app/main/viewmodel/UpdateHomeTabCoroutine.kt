/*
 * Sets the message count only when the remote login state matches the local user. A null remote
 * user uses the local state, so the count becomes zero.
 */
package app.main.viewmodel

import net.wellavik.launcher.models.MoreMenu

internal suspend fun UpdateHomeTabCoroutine(remoteUser: MoreMenu.User?, viewModel: MainViewModelImpl) {
    val isUserLogged = remoteUser?.isLogged ?: viewModel.contactsRepository.currentUser().isLogged
    if (viewModel.contactsRepository.currentUser().isLogged == isUserLogged) {
        viewModel.setMessageCount(numMessages = remoteUser?.messagesCount ?: 0)
    }
}
