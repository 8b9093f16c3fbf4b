/*
 * Wraps community message settings in one optional group of two nullable Boolean flags.
 */
package net.wellavik.core.core_domain_user.domain.entities.settings

class CommunitySettingsInput(
    val communityMessages: CommunityMessages? = null
) {
    class CommunityMessages(
        val canReceiveMassiveWallMessages: Boolean? = null,
        val canReceiveMessagesFromPublicCommunity: Boolean? = null
    )
}
