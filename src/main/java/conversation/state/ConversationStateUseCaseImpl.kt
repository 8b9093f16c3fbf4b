/*
 * Archives or unarchives a list of conversations by converting each input to
 * ConversationStateInput and sending the batch with a Boolean to
 * ConversationRepository.setArchiveState. Failures come back inside the Single rather than as
 * errors: an Exception thrown while building the request becomes BadRequest, a stream error
 * becomes Unexpected, and each CustomError is then mapped to an ErrorResponse, keeping NoInternet
 * apart and wrapping the rest in UseCaseErrorResponse.ThrowableError.
 */
package conversation.state

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import messaging.ConversationRepository
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import io.reactivex.rxjava3.core.Single

internal class ConversationStateUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : ConversationStateUseCase, Converter {

    override fun archiveConversations(conversations: List<ChangeConversationStateInput>): Single<Result<Any, ErrorResponse>> {
        return updateConversationsState(conversations, true)
    }

    override fun unarchiveConversations(conversations: List<ChangeConversationStateInput>): Single<Result<Any, ErrorResponse>> {
        return updateConversationsState(conversations, false)
    }

    private fun updateConversationsState(conversations: List<ChangeConversationStateInput>, archive: Boolean): Single<Result<Any, ErrorResponse>> {
        return try {
            // Conversion runs eagerly, before subscription; one bad item throws, skips the
            // repository and fails the whole batch.
            val items = conversations.map {
                it.convert(ConversationStateInput::class)
            }

            // onErrorReturn runs before map, so stream errors also pass through the same error
            // mapping below.
            conversationRepository.setArchiveState(items, archive).onErrorReturn { exception ->
                exception.toUnexpectedFailure()
            }.map { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> Success(true)
                }
            }
        } catch (exception: Exception) {
            // Reached only for exceptions thrown while building the Single, not for errors emitted
            // later by it.
            val error = toUseCaseError(BadRequest(cause = exception))
            Single.just(Failure(error))
        }
    }

    private fun Throwable.toUnexpectedFailure() = Failure(Unexpected(cause = this))

    private fun toUseCaseError(customError: CustomError): ErrorResponse {
        // Only NoInternet keeps its own ErrorResponse type; every other CustomError becomes a
        // ThrowableError with it as cause.
        return when (customError) {
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> UseCaseErrorResponse.ThrowableError(customError)
        }
    }
}
