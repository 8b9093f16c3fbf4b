/*
 * Carries a user's remote settings: email, linked accounts and two message-permission flags, each
 * left null when absent.
 */
package net.wellavik.core.core_domain_user.data.entities.settings

class RemoteSettingsEntity(
    val email: String?,
    val linkedAccounts: List<Account>?,
    val canReceiveMassiveWallMessages: Boolean?,
    val canReceiveMessagesFromPublicCommunity: Boolean?
) {

    /**
     * Each linked account holds an id, email and name, all nullable.
     */
    class Account(
        val id: Int?,
        val email: String?,
        val name: String?
    )
}
