/*
 * Submits a payment token for a conversation through ConversationRepository and reduces the reply
 * to Success(true) or a Failure carrying an ErrorResponse.
 */
package app.conversation2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import messaging.ConversationRepository
import io.reactivex.rxjava3.core.Single

internal class ConversationPaymentSubmitter(
    private val conversationRepository: ConversationRepository
) : PaymentTokenSubmitter, Converter {

    /**
     * onErrorReturn comes before map, so an error thrown by the repository call becomes an
     * Unexpected Failure and goes through the same mapping instead of reaching the subscriber as
     * an error.
     */
    override fun submitPaymentToken(
        conversationId: Int,
        paymentToken: String
    ): Single<Result<Boolean, ErrorResponse>> =
        conversationRepository.payConversation(conversationId, paymentToken)
            .onErrorReturn { it.toFailureResult() }
            .map { mapPaymentResult(it) }

    /**
     * NoInternet keeps its own response type; every other CustomError is reported as Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this@toErrorResponse)
        else -> ErrorResponse.Unexpected(this@toErrorResponse)
    }

    private companion object {

        fun Throwable.toFailureResult(): Result<Any, CustomError> =
            Failure(Unexpected(cause = this))

        /**
         * Declared on ConversationPaymentSubmitter because toErrorResponse is a member extension
         * and needs that receiver; any success payload is dropped.
         */
        fun ConversationPaymentSubmitter.mapPaymentResult(
            result: Result<Any, CustomError>
        ): Result<Boolean, ErrorResponse> = when (result) {
            is Failure -> Failure(result.error.toErrorResponse())
            is Success -> Success(true)
        }
    }
}
