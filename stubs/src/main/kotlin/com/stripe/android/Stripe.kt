/*
 * Stand-in: the Stripe Android SDK's client (payment provider), which no registry here serves in a
 * usable form and whose service can't be reached. It turns card details into a payment method
 * only when a test has approved one (`Stripe.approve(id)`); otherwise every card is declined, so
 * nothing is ever paid by default. `reset()` declines again.
 */
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

class Stripe(context: Context, val publishableKey: String) {

    /** Answers on the main thread, as the SDK does. */
    fun createPaymentMethod(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = null,
        callback: ApiResultCallback<PaymentMethod>,
    ) {
        val id = approvedId
        Handler(Looper.getMainLooper()).post {
            if (id != null) callback.onSuccess(PaymentMethod(id, paymentMethodCreateParams.type))
            else callback.onError(CardException("Your card was declined."))
        }
    }

    /** A declined card. */
    class CardException(message: String) : Exception(message)

    companion object {
        @Volatile
        private var approvedId: String? = null

        /** A test's own call: the next cards become the payment method [id]. */
        fun approve(id: String) { approvedId = id }

        fun reset() { approvedId = null }
    }
}

/** The result of an asynchronous call of the SDK. */
interface ApiResultCallback<in ResultType : Any> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}
