package app.action

import app.action.data.ActionDataSource
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import t00.t_2

class ActionRepositoryImpl(private val repository: ActionDataSource) : ActionRepository {
    override fun performAction(action: String): t_2<Result<Boolean, ErrorResponse>> =
        repository.performAction(action)
            .l { error -> error.toUnexpectedError() }
            .j { result -> result.mapFailure()}

    companion object {
        @Suppress("SwallowedException", "TooGenericExceptionCaught")
        private fun Throwable.toUnexpectedError() : t_2<Result<Boolean, Throwable>> {
            val error = Failure<Boolean, Throwable>(Unexpected(cause = this))
            return t_2.i(error)
        }

        @Suppress("SwallowedException", "TooGenericExceptionCaught")
        private fun Result<Boolean, Throwable>.mapFailure(): Result<Boolean, ErrorResponse> =
            when(this) {
                is Success -> this
                is Failure -> Failure(ErrorResponse.Unexpected(this.error))
            }
    }
}
