/*
 * Updates a user's email through the community settings repository and converts the response to
 * the caller's type. Any failure is rethrown as an ErrorResponse.
 */
package user.email

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import app.domain.repository.CommunitySettingsRepository

class EditEmailUseCaseImpl(private val repository: CommunitySettingsRepository) :
    EditEmailUseCase,
    Converter {

    /**
     * A NoInternet failure becomes ErrorResponse.NoInternet; every other throwable is wrapped as
     * Unexpected.
     */
    private fun mapToErrorResponse(throwable: Throwable): ErrorResponse =
        when (throwable) {
            is NoInternet -> ErrorResponse.NoInternet(throwable)
            else -> ErrorResponse.Unexpected(throwable)
        }

    override suspend fun <T : Any> editEmail(
        userId: String,
        email: String,
        type: KClass<T>
    ): T {
        try {
            // Failures from the repository call or from convert both reach the catch.
            return repository.setUserEmail(userId, email).convert(type)
        } catch (exception: Throwable) {
            throw mapToErrorResponse(exception)
        }
    }
}
