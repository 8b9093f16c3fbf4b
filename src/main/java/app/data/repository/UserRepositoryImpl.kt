package app.data.repository

import app.remote.user.ShareCountdownDataSource
import app.domain.repository.UserProfileRepository
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdownEntity

/**
 * Implementation of the [UserProfileRepository] interface.
 *
 * This class provides the implementation for fetching the share countdown data
 * from the remote data source.
 *
 * @property remoteDS The remote data source for fetching share countdown data.
 */
class UserRepositoryImpl(private val remoteDS: ShareCountdownDataSource) :
    UserProfileRepository, Converter {

    /**
     * Fetches the share countdown data.
     *
     * @return The [ShareCountdownEntity] containing the share countdown data.
     */
    override suspend fun getShareCountdown(): ShareCountdownEntity? = remoteDS.getShareCountdown().convert(ShareCountdownEntity::class)
}
