/*
 * Checks a StripeIntent and throws the first StripeIntentFailure whose condition matches;
 * otherwise it returns the same intent unchanged.
 */
package payment.setup

import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent
import failures.StripeIntentFailure

internal object IntentStatusValidator {

    fun validate(stripeIntent: StripeIntent): StripeIntent {
        // Branches are tested in order, so a PaymentIntent that matches several conditions reports
        // only the earliest one. A SetupIntent is only checked for a terminal status.
        val failure = when {
            stripeIntent is PaymentIntent &&
                stripeIntent.d() != PaymentIntent.e_2.Automatic ->
                StripeIntentFailure.ManualCapture(stripeIntent.d())

            stripeIntent is PaymentIntent && stripeIntent.isInTerminalState ->
                StripeIntentFailure.PaymentTerminalStatus(stripeIntent.status)

            // A null result from either of the two calls is enough to produce MissingSecret.
            stripeIntent is PaymentIntent &&
                (stripeIntent.c() == null || stripeIntent.a1() == null) ->
              StripeIntentFailure.MissingSecret

            stripeIntent is SetupIntent && stripeIntent.isInTerminalState ->
                StripeIntentFailure.SetupTerminalStatus(stripeIntent.status)

            else -> null
        }
        if (failure != null) throw failure
        return stripeIntent
    }
}
