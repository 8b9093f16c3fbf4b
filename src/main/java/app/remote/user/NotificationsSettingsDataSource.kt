/*
 * Declares reading a user's remote notification settings and writing an update to them, both as
 * suspending calls keyed by userId.
 */
package app.remote.user

import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput

interface NotificationsSettingsDataSource {

    suspend fun getNotificationsSettings(
        userId: String
    ): RemoteNotificationsSettingsEntity

    suspend fun updateNotificationsSettings(
        userId: String,
        input: UpdateNotificationsInput
    )
}
