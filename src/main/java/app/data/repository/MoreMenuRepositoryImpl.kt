package app.data.repository

import app.remote.user.MoreMenuDataSource
import app.domain.repository.MoreMenuRepository
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.moremenu.MoreMenuEntity

/**
 * Implementation of the [MoreMenuRepository] interface.
 *
 * This class provides the implementation for fetching the more menu data
 * from the remote data source.
 *
 * @property remoteDS The remote data source for fetching more menu data.
 */
class MoreMenuRepositoryImpl(private val remoteDS: MoreMenuDataSource) :
    MoreMenuRepository, Converter {

    /**
     * Fetches the more menu data.
     *
     * @param nativeHomeScreen Indicates whether the native home screen is enabled.
     * @return The [MoreMenuEntity] containing the more menu data.
     */
    override suspend fun getMoreMenu(nativeHomeScreen: Boolean): MoreMenuEntity? = remoteDS.getMoreMenu(
        nativeHomeScreen = nativeHomeScreen
    )?.convert(MoreMenuEntity::class)
}
