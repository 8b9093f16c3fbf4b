package usernotifications

import app.domain.repository.NotificationRepository
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/** Loads a user's notification settings, converted to the type the caller asks for. */
interface UserNotificationsUseCase {
    suspend operator fun <T : Any> invoke(userId: String, type: KClass<T>): T
}

class UserNotificationsUseCaseImpl(
    private val repository: NotificationRepository,
) : UserNotificationsUseCase, Converter {

    override suspend fun <T : Any> invoke(userId: String, type: KClass<T>): T =
        try {
            repository.getNotifications(userId)!!.convert(type)
        } catch (cause: Throwable) {
            throw if (cause is NoInternet) ErrorResponse.NoInternet(cause) else ErrorResponse.Unexpected(cause)
        }
}
