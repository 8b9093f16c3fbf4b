/*
 * Contract for two confirm calls taking params, plus retrieving payment and setup intents by
 * client secret.
 */
package payment

import com.stripe.android.model.b_2
import com.stripe.android.model.c_2

internal interface PaymentHandler {

    fun confirmPayment(params: b_2)

    fun confirmSetup(params: c_2)

    fun retrievePaymentIntent(clientSecret: String)

    fun retrieveSetupIntent(clientSecret: String)
}
