/*
 * Declares the suspending lookup of the remote more-menu entity, which may return null.
 */
package app.remote.user

import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuEntity

interface MoreMenuDataSource {

    suspend fun getMoreMenu(
        nativeHomeScreen: Boolean
    ): RemoteMoreMenuEntity?
}
