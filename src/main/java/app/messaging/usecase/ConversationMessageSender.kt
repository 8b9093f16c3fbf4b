/*
 * Sends a conversation message through the repository and returns the outcome converted to a type
 * the caller picks. sendMessage converts the input to MessageInput and calls the repository.
 * Errors emitted by the stream are turned into BadRequest failures, and mapResult then converts
 * success values to the requested type and failures to ErrorResponse. If a conversion fails at
 * either end, the caller gets a WrappedError failure rather than an exception.
 */
package app.messaging.usecase

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter

import messaging.ConversationRepository

import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

internal class ConversationMessageSender(
    private val conversationRepository: ConversationRepository
) : MessageSender, Converter {

    override fun <T : Any> sendMessage(
        input: SendMessageInput,
        paymentId: Int?,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // This catch only sees exceptions thrown while the Single is being built, such as a failed
        // input conversion or a throwing repository call; errors the stream emits later go to
        // onErrorReturn.
        return try {
            val messageInput: MessageInput = input.convert(MessageInput::class)
            // onErrorReturn comes before map so that an emitted exception becomes BadRequest and
            // then, through mapResult, WrappedError(BadRequest); the caller receives it as a
            // Failure value.
            conversationRepository.sendMessage(messageInput, paymentId)
                .onErrorReturn { throwable -> badRequestResult(throwable) }
                .map { mapResult(type, it) }
        } catch (exception: Exception) {
            Single.just(Failure(MessageUseCaseError.WrappedError(exception)))
        }
    }

    private fun <R : Any, T : Any> mapResult(
        type: KClass<T>,
        result: Result<R, CustomError>
    ): Result<T, ErrorResponse> {
        // A Success value is converted to the requested type. If that conversion throws, the
        // result becomes a WrappedError failure instead of an error in the stream.
        return when (result) {
            is Failure -> Failure(result.error.toUseCaseError())
            is Success -> {
                try {
                    Success(result.value.convert(type))
                } catch (exception: Exception) {
                    Failure(MessageUseCaseError.WrappedError(exception))
                }
            }
        }
    }

    /**
     * Only NoInternet keeps its own ErrorResponse. Every other CustomError, including the
     * BadRequest built from stream errors, is wrapped as the cause.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return if (this is NoInternet) {
            ErrorResponse.NoInternet(cause = this)
        } else {
            MessageUseCaseError.WrappedError(this)
        }
    }

    private fun <R> badRequestResult(throwable: Throwable): Result<R, CustomError> {
        return Failure(BadRequest(cause = throwable))
    }
}
