/*
 * Contract for creating, renaming and deleting guest groups; each call delivers one Result through
 * a Single.
 */
package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

import io.reactivex.rxjava3.core.Single

interface GuestGroupRepository {
    fun createGroup(name: String): Single<Result<GroupEntity, CustomError>>

    fun renameGroup(groupId: Int, name: String): Single<Result<GroupEntity, CustomError>>

    /**
     * Deletion reports a Boolean on success rather than the removed group.
     */
    fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>>
}
