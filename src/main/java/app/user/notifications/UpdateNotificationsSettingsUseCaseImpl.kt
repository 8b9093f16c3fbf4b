/*
 * Updates a user's notification settings by converting the input to the internal update model and
 * passing it to the notification repository. A failure in either step reaches the caller as a
 * thrown error response.
 */
package app.user.notifications

import app.domain.repository.NotificationRepository
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput

class UpdateNotificationsSettingsUseCaseImpl(
    private val repository: NotificationRepository,
) : UpdateNotificationsSettingsUseCase, Converter {

    /**
     * NoInternet keeps its meaning as ErrorResponse.NoInternet, and every other cause, including a
     * failed conversion, becomes ErrorResponse.Unexpected.
     */
    private fun mapToErrorResponse(cause: Throwable) = when (cause) {
        is NoInternet -> ErrorResponse.NoInternet(cause)
        else -> ErrorResponse.Unexpected(cause)
    }

    override suspend fun invoke(userId: String, input: UpdateNotificationsSettingsInput) {
        try {
            val internalUpdateNotificationsSettings = input.convert(
                UpdateNotificationsInput::class,
            )
            return repository.updateNotifications(userId, internalUpdateNotificationsSettings)
        } catch (cause: Throwable) {
            throw mapToErrorResponse(cause)
        }
    }
}
