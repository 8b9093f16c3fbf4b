/* Stand-in (see com.stripe.android.Stripe): a payment method as the SDK returns it. */
package com.stripe.android.model

class PaymentMethod(val id: String?, val type: String)

/** Card details for a new payment method. */
class PaymentMethodCreateParams private constructor(val type: String, val card: Card) {

    class Card(val number: String, val expiryMonth: Int, val expiryYear: Int, val cvc: String)

    companion object {
        fun create(card: Card): PaymentMethodCreateParams = PaymentMethodCreateParams("card", card)
    }
}
