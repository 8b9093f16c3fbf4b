package app.domain.repository

import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput

/** A user's notification settings (e-mail and push), keyed by the user id. */
interface NotificationRepository {
    suspend fun updateNotifications(userId: String, input: UpdateNotificationsInput)
    suspend fun getNotifications(userId: String): NotificationsSettingsEntity?
}
