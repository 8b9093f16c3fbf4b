package app.conversation2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import t00.Single

interface PaymentTokenSubmitter {
    /**
     * The result's error side is an ErrorResponse rather than a CustomError.
     */
    fun submitPaymentToken(
        conversationId: Int,
        paymentToken: String
    ): Single<Result<Boolean, ErrorResponse>>
}
