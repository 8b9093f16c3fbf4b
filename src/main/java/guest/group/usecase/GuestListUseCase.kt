/*
 * Contract for putting a list of guests into one group. Failures arrive as an ErrorResponse inside
 * the emitted Result instead of as a stream error.
 */
package guest.group.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface GuestListUseCase {
    fun assignGuestsToGroup(
        guestIdList: List<Int>,
        groupId: Int
    ): Single<Result<Boolean, ErrorResponse>>
}
