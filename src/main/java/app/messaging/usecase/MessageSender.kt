/*
 * Contract for sending a message and getting the outcome converted to the requested type;
 * paymentId defaults to null, so callers may leave it out.
 */
package app.messaging.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface MessageSender {
    fun <T : Any> sendMessage(
        input: SendMessageInput,
        paymentId: Int? = null,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
