/*
 * Declares a suspending contract for applying community settings input to a given user's settings.
 */
package user.settings

import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput

interface ChangeCommunitySettingsUseCase {

    suspend fun invoke(
        userId: String,
        input: ChangeUserCommunitySettingsInput,
    )
}
