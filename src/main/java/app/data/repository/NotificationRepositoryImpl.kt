package app.data.repository

import app.remote.user.NotificationsSettingsDataSource
import app.domain.repository.NotificationRepository
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput

/**
 * Implementation of the [NotificationRepository] interface.
 *
 * This class provides the implementation for fetching and updating
 * notifications settings data from the remote data source.
 *
 * @property remoteDS The remote data source for fetching and updating notifications settings data.
 */
class NotificationRepositoryImpl(private val remoteDS: NotificationsSettingsDataSource) :
    NotificationRepository, Converter {

    override suspend fun updateNotifications(userId: String, input: UpdateNotificationsInput) {
        // The input goes straight to the data source with no conversion, and this method returns
        // nothing to the caller.
        remoteDS.updateNotificationsSettings(userId, input)
    }

    /**
     * The remote response is mapped to the domain entity through Converter; the declared return
     * type is nullable, so callers must handle null.
     */
    override suspend fun getNotifications(userId: String): NotificationsSettingsEntity? = remoteDS.getNotificationsSettings(
        userId = userId
    ).convert(NotificationsSettingsEntity::class)
}
