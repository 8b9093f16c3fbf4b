/*
 * Adapts the guest remote API's group calls to the GuestGroupRepository contract. Create and
 * rename map each emitted remote result through the Converter's convert into a GroupEntity result.
 * Delete hands back the remote Boolean result unchanged.
 */
package guest.remote2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.interfaces.Converter
import guest.remote.GuestRemoteApi
import guest.repository.GuestGroupRepository
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
import io.reactivex.rxjava3.core.Single

internal class RemoteGroupRepository(
        private val remoteGuestDS: GuestRemoteApi
    ) : GuestGroupRepository, Converter {

    override fun createGroup(name: String): Single<Result<GroupEntity, CustomError>> {
        // The whole Result is converted here with no surrounding try, so whatever convert throws
        // goes unhandled by this method.
        return remoteGuestDS.createGroup(name).map { result ->
            result.convert(GroupEntity::class)
        }
    }

    override fun renameGroup(groupId: Int, name: String): Single<Result<GroupEntity, CustomError>> {
        return remoteGuestDS.renameGroup(groupId, name).map { result ->
            result.convert(GroupEntity::class)
        }
    }

    override fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>> {
        // No conversion step: the API already emits the Boolean result type this contract expects.
        return remoteGuestDS.deleteGroup(groupId)
    }

}
