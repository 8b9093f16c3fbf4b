/*
 * Fetches a conversation by id from the repository and converts its value into the type the caller
 * asks for. Repository errors are translated into ErrorResponse values. Stream errors are turned
 * into failures before mapping, so mapResult handles them the same way as failures reported by the
 * repository.
 */
package app.conversation

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import messaging.ConversationRepository

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

internal class ConversationDataSourceImpl(private val conversationRepository: ConversationRepository) : ConversationSource, Converter {

    companion object {
        /**
         * Wraps a stream error as an Unexpected failure so the Single still emits a Result.
         * toUseCaseError's else branch later turns it into ErrorResponse.Unexpected.
         */
        private fun toFailure(exception: Throwable): Result<Nothing, CustomError> = Failure(
                Unexpected(cause = exception)
        )
    }

    override fun <T : Any> getConversation(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
            conversationRepository.get(id)
                    .onErrorReturn(::toFailure)
                    .map { mapResult(it, type) }

    private fun <T : Any> mapResult(conversation: Result<*, CustomError>, type: KClass<T>): Result<T, ErrorResponse> {
        return when (conversation) {
            is Failure -> Failure(toUseCaseError(conversation.error))
            is Success -> {
                try {
                    // A null value makes !! throw here. The catch turns that, or any exception
                    // from convert, into ErrorResponse.Unexpected instead of failing the Single.
                    val c = conversation.value!!.convert(type)
                    Success(c)
                } catch (e: Exception) {
                    Failure(ErrorResponse.Unexpected(e))
                }
            }
        }
    }

    // Not-found and bad-request errors are reported as client errors; the rest map to generic responses.
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound, is BadRequest -> DomainError.ClientError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }

}
