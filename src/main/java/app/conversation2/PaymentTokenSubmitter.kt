/*
 * Contract for sending a conversation's payment token and reporting success or an ErrorResponse
 * asynchronously.
 */
package app.conversation2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface PaymentTokenSubmitter {
    fun submitPaymentToken(
        conversationId: Int,
        paymentToken: String
    ): Single<Result<Boolean, ErrorResponse>>
}
