/*
 * Defines which intent statuses count as terminal, and turns validator failures into
 * StripeIntentFailure values instead of thrown exceptions.
 */
package payment.setup

import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent
import failures.StripeIntentErrors
import failures.StripeIntentFailure

/**
 * RequiresCapture counts as terminal for a PaymentIntent but not for a SetupIntent.
 */
internal val PaymentIntent.isInTerminalState: Boolean
    get() = when (status) {
        StripeIntent.Status.Canceled,
        StripeIntent.Status.Succeeded,
        StripeIntent.Status.RequiresCapture -> true

        else -> false
    }


internal val SetupIntent.isInTerminalState: Boolean
    get() = when (status) {
        StripeIntent.Status.Canceled,
        StripeIntent.Status.Succeeded -> true

        else -> false
    }


/**
 * Returns null when validation passes; any exception it throws is passed to
 * StripeIntentErrors.fromThrowable.
 */
internal fun StripeIntent.toFailureOrNull(): StripeIntentFailure? =
    runCatching { IntentStatusValidator.validate(this) }
        .exceptionOrNull()
        ?.let { StripeIntentErrors.fromThrowable(it) }
