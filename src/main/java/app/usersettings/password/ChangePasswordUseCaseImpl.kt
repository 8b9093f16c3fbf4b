/*
 * Passes the password change to the repository and converts its result to the requested type
 * through Converter.convert.
 */
package app.usersettings.password

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import app.domain.repository.CommunitySettingsRepository

class ChangePasswordUseCaseImpl(
    private val repository: CommunitySettingsRepository
) : ChangePasswordUseCase, Converter {
    override suspend fun <T : Any> changePassword(userId: String, password: String, type: KClass<T>): T =
        try {
            repository.changePassword(userId, password).convert(type)
        } catch (e: Throwable) {
            throw mapToErrorResponse(e)
        }

    private fun mapToErrorResponse(throwable: Throwable): ErrorResponse =
        when (throwable) {
            is NoInternet -> ErrorResponse.NoInternet(throwable)
            else -> ErrorResponse.Unexpected(throwable)
        }
}
