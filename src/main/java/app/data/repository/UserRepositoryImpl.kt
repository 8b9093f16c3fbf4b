package app.data.repository

import app.remote.user.PellaRexDataSource
import app.domain.repository.UserProfileRepository
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.pellarex.PellaRexEntity

/**
 * Implementation of the [UserProfileRepository] interface.
 *
 * This class provides the implementation for fetching the share countdown data
 * from the remote data source.
 *
 * @property remoteDS The remote data source for fetching share countdown data.
 */
class UserRepositoryImpl(private val remoteDS: PellaRexDataSource) :
    UserProfileRepository, Converter {

    /**
     * Fetches the share countdown data.
     *
     * @return The [PellaRexEntity] containing the share countdown data.
     */
    override suspend fun getPellaRex(): PellaRexEntity? = remoteDS.getPellaRex().convert(PellaRexEntity::class)
}
