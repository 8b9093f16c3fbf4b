/*
 * Converts conversation state inputs to repository inputs, sends them as one batch, and maps the
 * repository's CustomError results to ErrorResponse values. Single changes go through the batch
 * path. An error emitted by the repository stream becomes Unexpected, and an exception thrown
 * while building the request becomes BadRequest. NoInternet stays its own ErrorResponse, and every
 * other error is wrapped as ConversationStateError.ThrowableError.
 */
package messages.conversations

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import messaging.ConversationRepository
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput

internal class ConversationStateChangerImpl(
    private val conversationRepository: ConversationRepository,
) : ConversationStateChanger, Converter {

    companion object {

        fun unexpectedFailure(
            exception: Throwable
        ): Result<Any, CustomError> = Failure(
            error = Unexpected(cause = exception)
        )
    }

    override fun changeState(
        conversation: ChangeConversationStateInput
    ): Single<Result<Any, ErrorResponse>> = changeStates(listOf(conversation))

    override fun changeStates(
        conversations: List<ChangeConversationStateInput>
    ): Single<Result<Any, ErrorResponse>> = try {


        // The try covers only building the chain, so it catches synchronous throws such as a
        // failing convert; errors emitted later go through onErrorReturn instead.
        conversationRepository
            .updateConversationStates(conversations.map {
                it.convert(ConversationStateInput::class)
            })
            .onErrorReturn(::unexpectedFailure)
            .map(::mapChangeResult)
    } catch (e: Exception) {
        Single.just<Result<Any, ErrorResponse>>(
            Failure(
                toUseCaseError(
                    BadRequest(
                        cause = e
                    ))
            )
        )
    }

    /**
     * Any Success payload is replaced by true, so callers get a flag rather than the repository's
     * value.
     */
    private fun mapChangeResult(
        result: Result<Any, CustomError>
    ): Result<Any, ErrorResponse> =
        when (result) {
            is Success -> Success(true)
            is Failure -> Failure(toUseCaseError(result.error))
        }

    private fun toUseCaseError(customError: CustomError): ErrorResponse {
        return when (customError) {
            is NoInternet -> ErrorResponse.NoInternet(cause = customError)
            else -> ConversationStateError.ThrowableError(customError)
        }
    }
}
