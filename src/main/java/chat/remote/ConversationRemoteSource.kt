/*
 * Turns each JSON text from the realtime relay into a conversation message and hands it on as a
 * Result of the caller's type. fetch maps every incoming string through parseMessage. It then
 * converts a successful message to the requested type with convert, or wraps the error as
 * ErrorResponse.Unexpected. Parse and conversion errors are caught and emitted as Failure items,
 * so one bad message does not end the Observable.
 */
package chat.remote

import com.google.gson.JsonParser
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import json.relay.JsonRelay
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.core.core_domain_messages.domain.entities.AvatarEntity
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.PaymentEntity
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Observable
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ConversationRemoteSource(
    private val realtimeClient: JsonRelay
) : ResultFetcher, Converter {

    /**
     * Wraps a parse error so it matches the ErrorResponse type that fetch emits.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse = ErrorResponse.Unexpected(error)

    override fun <T : Any> fetch(type: KClass<T>): Observable<Result<T, ErrorResponse>> {
        return realtimeClient.observeJson()
            .map(::parseMessage)
            .map<Result<T, ErrorResponse>> { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> try {
                        // A conversion failure here becomes a Failure item rather than an
                        // exception, which would terminate the stream if thrown inside map.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
    }

    companion object {
        /**
         * Missing idLead, url or body, a non-numeric idLead such as "abc", or malformed JSON make
         * a get, cast or toInt throw. The error is caught and returned as Failure.
         */
        private fun parseMessage(jsonString: String): Result<ConversationEntity.Message, CustomError> {
            return try {
                val jsonObject = JsonParser.parseString(jsonString).asJsonObject

                val actorObject = jsonObject.get("actor")?.asJsonObject
                val paymentObject = jsonObject.get("payment")?.asJsonObject

                val idLead = jsonObject.get("idLead").asString.toInt()
                val idVendor = jsonObject.get("url").asString
                val message = jsonObject.get("body").asString
                // bodyHtml stays null only when the key is absent.
                val messageHtml = if (jsonObject.has("bodyHtml")) {
                    jsonObject.get("bodyHtml").asString
                } else {
                    null
                }

                // The date is the device's current time in seconds, not read from the payload;
                // 5,999 ms gives 5.
                val creationdate = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis)
                // Without an actor the sender name is empty and the avatar image is null.
                val senderName = actorObject?.get("name")?.asString.orEmpty()
                val imageActor = actorObject?.get("avatar")?.asString
                val authorAvatar = AvatarEntity(imageActor, "", "")

                // Each attachment field falls back to an empty string, the type is read from
                // "title", and an absent array yields an empty list.
                val attachments = jsonObject.get("attachments")?.asJsonArray
                val listAttachments = attachments?.map {
                    val attachment = it.asJsonObject
                    AttachmentEntity(
                        id = attachment.get("id")?.asString.orEmpty(),
                        type = attachment.get("title")?.asString.orEmpty(),
                        url = attachment.get("url")?.asString.orEmpty()
                    )
                }.orEmpty()

                // No payment object gives null, and missing numeric or flag fields default to 0f,
                // -1 and false.
                val payment = paymentObject?.let {
                    PaymentEntity(
                        it.get("type")?.asString.orEmpty(),
                        it.get("title")?.asString.orEmpty(),
                        it.get("amountLabel")?.asString.orEmpty(),
                        it.get("amount")?.asFloat ?: 0f,
                        it.get("paymentId")?.asInt ?: -1,
                        it.get("paid")?.asBoolean ?: false
                    )
                }

                val model = ConversationEntity.Message(
                    conversationId = idLead,
                    url = idVendor,
                    date = creationdate,
                    read = true,
                    owner = 1, // the vendor: a message on this stream comes from the other side
                    body = message,
                    bodyHtml = messageHtml,
                    senderName = senderName,
                    attachments = listAttachments,
                    payment = payment,
                    avatar = authorAvatar
                )

                Success(model)
            } catch (e: Throwable) {
                Failure(Unexpected(cause = e))
            }
        }
    }

}
