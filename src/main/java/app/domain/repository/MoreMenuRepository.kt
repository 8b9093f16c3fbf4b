package app.domain.repository

import net.wellavik.core.core_domain_user.domain.entities.moremenu.MoreMenuEntity

/**
 * Where the more menu comes from (MoreMenuRepositoryImpl: the remote data source).
 */
interface MoreMenuRepository {
    suspend fun getMoreMenu(nativeHomeScreen: Boolean): MoreMenuEntity?
}
