package app.conversations

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import messaging.ConversationRepository
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput

internal class ConversationStateServiceImpl(
    private val conversationRepository: ConversationRepository
) : ConversationStateService, Converter {

    override fun <T : Any> markConversationsRead(conversations: List<ChangeConversationStateInput>, type: KClass<T>) =
        setReadState(conversations, true, type)

    override fun <T : Any> markConversationsUnread(conversations: List<ChangeConversationStateInput>, type: KClass<T>) =
        setReadState(conversations, false, type)

    private fun <T : Any> setReadState(
        conversations: List<ChangeConversationStateInput>,
        read: Boolean,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        val items = try {
            conversations.map { it.convert(ConversationStateInput::class) }
        } catch (e: Exception) {
            return Single.just(Failure(ConversationStateError.ReadError(e)))
        }
        return conversationRepository.setReadState(items, read)
            .onErrorReturn { Failure(Unexpected(cause = it)) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
    }

    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ConversationStateError.WriteError(this)
    }
}
