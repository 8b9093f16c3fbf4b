/*
 * Turns an intent and its client secret into a confirmation outcome. createConfirmResult first
 * builds a ConfirmParamsResult. On success it hands that result to the caller's
 * confirmParamsCreation callback and wraps the returned params in a Ready result. On failure it
 * goes through createFailure, which picks between a coded error and the raw message based on
 * isLiveMode.
 */
package payments.intent

import app.payments.stripe.ConfirmParamsResult
import app.payments.stripe.PaymentErrorCode
import app.resolvable.identifier
import app.resolvable.literal
import com.stripe.android.model.StripeIntent
import com.stripe.android.model.b_2
import confirmation.ConfirmationDefinition
import confirmation.ConfirmationHandler
import outcome.ConfirmationInitiator
import outcome.ConfirmationOutcome
import outcome.InvalidClientSecretException
import params.ConfirmParams

class ConfirmResultFactory(
    private val isLiveMode: Boolean,
) {
    fun createConfirmResult(
        clientSecret: String,
        intent: StripeIntent,
        shippingValues: b_2.d_2?,
        isDeferred: Boolean,
        confirmParamsCreation: (result: ConfirmParamsResult<out ConfirmParams>) -> ConfirmParams,
    ): ConfirmationDefinition.Outcome<ConfirmationOutcome.Result> {
        // A null from create means no params could be built from this secret and intent. The
        // return inside run leaves createConfirmResult itself, so the callback never runs.
        val result = ConfirmParamsResult.create(clientSecret, intent, shippingValues) ?: run {
            val error = InvalidClientSecretException(clientSecret, intent)
            return createFailure(error, error.message)
        }
        return ConfirmationDefinition.Outcome.Success(
            ConfirmationOutcome.Result.Ready(
                confirmParamsCreation(result)
            ),
            false,
            if (isDeferred) ConfirmationInitiator.Client else null,
        )
    }

    fun createFailure(
        exception: Exception,
        message: String,
    ): ConfirmationDefinition.Outcome<ConfirmationOutcome.Result> {
        // Live mode shows a generic error instead of the raw message.
        return ConfirmationDefinition.Outcome.Failure(
            exception,
            if (isLiveMode) {
                identifier(PaymentErrorCode.INTENT_FETCH_FAILURE)
            } else {
                literal(message)
            },
            ConfirmationHandler.Result.Failed.ErrorType.Internal,
        )
    }
}
