/*
 * Loads a user's settings from the repository and converts them to the requested type, rethrowing
 * any failure as an ErrorResponse.
 */
package user.settings2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import app.domain.repository.CommunitySettingsRepository

class UserSettingsUseCase(
    private val repository: CommunitySettingsRepository,
) : UserSettingsQuery, Converter {

    override suspend fun <T : Any> getUserSettings(
        userId: String,
        type: KClass<T>,
    ): T {
        return try {
            repository.getSettings(userId).convert(type)
        } catch (e: Throwable) {
            // Conversion errors are caught here too, since convert runs inside the try; NoInternet
            // keeps its own category, and everything else becomes Unexpected wrapping the
            // original.
            throw e.toUseCaseError()
        }
    }

    private fun Throwable.toUseCaseError(): ErrorResponse =
        if (this is NoInternet) {
            ErrorResponse.NoInternet(this)
        } else {
            ErrorResponse.Unexpected(this)
        }
}
