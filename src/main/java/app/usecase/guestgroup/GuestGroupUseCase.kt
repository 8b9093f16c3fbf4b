/*
 * Declares a single-shot operation on a guest group, chosen by id, that yields either a Boolean or
 * an ErrorResponse.
 */
package app.usecase.guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestGroupUseCase {
  fun execute(
    groupId: Int,
  ): Single<Result<Boolean, ErrorResponse>>
}
