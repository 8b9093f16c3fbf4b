package app.concierge

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import messaging.ConciergeStatusSource
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import kotlin.reflect.KClass

class ConciergeStatusUseCaseImpl(
    private val conciergeRepository: ConciergeStatusSource,
) : ConciergeStatusUseCase, Converter {

    override fun <T : Any> execute(
        input: GetConciergeStatusInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // onErrorReturn turns a failing source into Failure(Unexpected), so the Single never
        // errors. mapResult then wraps that as ThrowableFailure.
        return conciergeRepository.getConciergeStatus(input.convert(ConciergeStatusInput::class))
            .onErrorReturn { exception -> Failure(Unexpected(cause = exception)) }
            .map { it.mapResult(type) }
    }

    private fun <T : Any> Result<*, CustomError>.mapResult(
        type: KClass<T>
    ): Result<T, ErrorResponse> {
        return when (this) {
            is Failure -> Failure(error.toUseCaseError())
            is Success -> try {
                // A conversion exception becomes a Failure instead of an error in the Single.
                Success(value.convert(type))
            } catch (e: Exception) {
                Failure(ErrorResponse.Unexpected(e))
            }
        }
    }

    /**
     * Only NoInternet keeps a distinct kind. Every other error, including Unexpected from
     * onErrorReturn, becomes ThrowableFailure.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> {
            ErrorResponse.NoInternet(this)
        }

        else -> UseCaseError.ThrowableFailure(this)
    }
}
