/*
 * Maps IntentConfiguration settings onto Stripe model types: future usage values, mandate options
 * for one payment method code, and deferred-intent flags.
 */
package payments.intent

import com.stripe.android.model.b
import com.stripe.android.model.b_2
import com.stripe.android.model.q_2
import com.stripe.android.model.r_2
import com.stripe.android.model.t_2
import configuration.IntentConfiguration

fun IntentConfiguration.FutureUsage.toFutureUsage(): b_2.c_2 {
    // The when covers all three FutureUsage values, so adding a new value fails compilation until
    // it is mapped here.
    return when (this) {
        IntentConfiguration.FutureUsage.OffSession -> b_2.c_2.OffSession
        IntentConfiguration.FutureUsage.OnSession -> b_2.c_2.OnSession
        IntentConfiguration.FutureUsage.None -> b_2.c_2.None
    }
}

fun t_2?.applyMandateOptions(
    code: String?,
    intentConfiguration: IntentConfiguration,
): t_2? {
    // If the code maps to nothing, the receiver is returned as it is, including null.
    val optionPaymentMethod = q_2.p_2.h.a(code) ?: return this

    // A future usage is found only when the mandate is Provided and has an entry for this payment
    // method; any other mandate gives null.
    val futureUsage = (intentConfiguration.mandate as? IntentConfiguration.Mandate.Provided)
        ?.options
        ?.futureUsages
        ?.get(optionPaymentMethod)

    // Without a configured future usage for this payment method the options stay unchanged.
    return futureUsage?.toFutureUsage()?.let { futureUsage ->
        if (this != null) this.b(futureUsage) else t_2.f_2(optionPaymentMethod, futureUsage)
    } ?: this
}

fun r_2.withDeferredFlags(intentConfiguration: IntentConfiguration): r_2 {
    return copy(
        h = buildSet {
            addAll(h)
            add("deferred-intent")
            if (intentConfiguration.paymentMethodTypes.isEmpty()) {
                add("autopm")
            }
        }
    )
}
