package app.usecase.guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import app.survey.answers2.Single

interface GuestGroupUseCase {
  /**
   * Repository failures arrive as a Failure value, not as an error.
   */
  fun execute(
    groupId: Int,
  ): Single<Result<Boolean, ErrorResponse>>
}
