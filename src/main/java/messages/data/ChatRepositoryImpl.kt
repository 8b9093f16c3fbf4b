/*
 * Looks up concierge status by passing the input's type, item id and url to the chat data source,
 * then converting a successful value into a ChatEntity. Failures keep their error; conversion
 * problems become Unexpected failures.
 */
package messages.data

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import app.messages.api.ChatDataSource

import messaging.ConciergeStatusSource

import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput

import io.reactivex.rxjava3.core.Single

class ChatRepositoryImpl(private val remoteDS: ChatDataSource) : ConciergeStatusSource, Converter {

    private fun mapChatResult(source: Result<*, CustomError>): Result<ChatEntity, CustomError> {
        return when(source) {
            is Failure -> Failure(source.error)
            is Success -> {
                try {
                    // A null value makes !! throw; the catch below turns that, like any conversion
                    // exception, into an Unexpected failure.
                    Success(source.value!!.convert(ChatEntity::class))
                } catch (ex: Exception) {
                    Failure(Unexpected(cause = ex))
                }
            }
        }
    }

    override fun getConciergeStatus(input: ConciergeStatusInput): Single<Result<ChatEntity, CustomError>> =
        remoteDS.getChat(input.type, input.itemId, input.url)
            .map(::mapChatResult)
}
