/*
 * Wraps a user's two community message flags for a settings change.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings

import androidx.annotation.Keep

@Keep
class ChangeUserCommunitySettingsInput(
    val communityMessages: CommunityMessages? = CommunityMessages()
) {
    /**
     * Built with no arguments, as the outer default is, both flags are null.
     */
    @Keep
    class CommunityMessages(
        val canReceiveMassiveWallMessages: Boolean? = null,
        val canReceiveMessagesFromPublicCommunity: Boolean? = null
    )
}
