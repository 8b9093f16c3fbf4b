/*
 * Converts a use-case settings input into the repository's CommunitySettingsInput and sends it
 * with the user id to the repository, returning nothing on success. Any exception from conversion
 * or from the update is rethrown as an ErrorResponse instead of the original throwable.
 */
package user.settings

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import app.domain.repository.CommunitySettingsRepository

class ChangeUserCommunitySettingsUseCaseImpl(
    private val repository: CommunitySettingsRepository,
) : ChangeCommunitySettingsUseCase, Converter {

    /**
     * NoInternet failures keep their own ErrorResponse type; every other throwable becomes
     * ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(throwable: Throwable): ErrorResponse = when (throwable) {
        is NoInternet -> ErrorResponse.NoInternet(throwable)
        else -> ErrorResponse.Unexpected(throwable)
    }

    override suspend fun invoke(
        userId: String,
        input: ChangeUserCommunitySettingsInput,
    ) {
        // runCatching also catches CancellationException, so a cancelled call is rethrown as
        // ErrorResponse.Unexpected.
        runCatching {
            // If conversion throws, the repository is never called.
            val communitySettingsInput = input.convert(CommunitySettingsInput::class)
            repository.updateCommunitySettings(userId, communitySettingsInput)
        }.getOrElse { throw toUseCaseError(it) }
    }
}
