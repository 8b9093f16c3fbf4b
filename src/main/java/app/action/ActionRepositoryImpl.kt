/*
 * Delegates actions to an ActionDataSource and turns every failure into an ErrorResponse. If the
 * source's Single emits an error, that error is first recovered into a Failure carrying
 * Unexpected. The map step then rewraps the Throwable of any Failure in ErrorResponse.Unexpected.
 * Subscribers therefore receive Result values instead of error signals.
 */
package app.action

import app.action.data.ActionDataSource
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

class ActionRepositoryImpl(private val repository: ActionDataSource) : ActionRepository {
    override fun performAction(action: String): Single<Result<Boolean, ErrorResponse>> =
        repository.performAction(action)
            .onErrorResumeNext { error -> error.toUnexpectedError() }
            .map { result -> result.mapFailure()}

    companion object {
        @Suppress("SwallowedException", "TooGenericExceptionCaught")
        private fun Throwable.toUnexpectedError() : Single<Result<Boolean, Throwable>> {
            val error = Failure<Boolean, Throwable>(Unexpected(cause = this))
            return Single.just(error)
        }

        @Suppress("SwallowedException", "TooGenericExceptionCaught")
        private fun Result<Boolean, Throwable>.mapFailure(): Result<Boolean, ErrorResponse> =
            when(this) {
                is Success -> this
                is Failure -> Failure(ErrorResponse.Unexpected(this.error))
            }
    }
}
