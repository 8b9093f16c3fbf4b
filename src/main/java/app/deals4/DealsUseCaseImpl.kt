/*
 * Passes the requested deal ids to the repository as a list and normalises the reply into a Result
 * with ErrorResponse errors. A stream error is resumed as an Unexpected failure before mapping.
 * Every CustomError failure, of whatever kind, ends up as NotSubscribed.
 */
package app.deals4

import app.deals3.DealsRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

class DealsUseCaseImpl(
  private val repository: DealsRepository
) : DealsUseCase {

  private fun Throwable.wrapUnexpected(): Single<Result<Nothing, CustomError>> {
    return Single.just(Failure(Unexpected(null, this)))
  }

  private fun Result<Any, CustomError>.mapFailures(): Result<Any, ErrorResponse> {
    return when (this) {
      is Success -> this
      is Failure -> Failure(this.error.toUseCaseError())
    }
  }

  override fun fetchDeals(vararg dealIds: Int): Single<Result<Any, ErrorResponse>> {
    return repository.processDeals(dealIds.toList())
      .onErrorResumeNext { it.wrapUnexpected() }
      .map { it.mapFailures() }
  }

  /**
   * Public extension on CustomError, used by mapFailures. It does not distinguish error kinds.
   */
  fun CustomError.toUseCaseError(): ErrorResponse {
    return DealsError.NotSubscribed(this)
  }

}
