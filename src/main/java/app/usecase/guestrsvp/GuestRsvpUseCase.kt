package app.usecase.guestrsvp

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import reflect.TypeToken
import app.survey.answers2.Single

interface GuestRsvpUseCase {
  /**
   * The token sets the type the repository's response is converted into.
   */
  fun <T> execute(type: TypeToken<T>): Single<Result<T, ErrorResponse>>
}
