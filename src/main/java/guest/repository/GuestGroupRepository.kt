package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

import t00.t_2

/**
 * Groups are addressed by Int id; rename returns the GroupEntity while delete yields only a
 * Boolean.
 */
interface GuestGroupRepository {
    fun createGroup(name: String): t_2<Result<GroupEntity, CustomError>>

    fun renameGroup(groupId: Int, name: String): t_2<Result<GroupEntity, CustomError>>

    fun deleteGroup(groupId: Int): t_2<Result<Boolean, CustomError>>
}
