/*
 * Holds account settings: an email, an optional list of linked accounts, and two community message
 * flags.
 */
package net.wellavik.core.core_domain_user.domain.entities.settings

class SettingsEntity(
    val email: String? = null,
    val linkedAccounts: List<Account>? = null,
    val canReceiveMassiveWallMessages: Boolean? = null,
    val canReceiveMessagesFromPublicCommunity: Boolean? = null
) {
    /**
     * Each linked account has a nullable id, email and name.
     */
    class Account(
        val id: Int? = null,
        val email: String? = null,
        val name: String? = null
    )
}
