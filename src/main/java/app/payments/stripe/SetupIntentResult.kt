/*
 * Parcelable SetupIntent flow result; the outcome code goes to FlowResult, alongside an optional
 * failure message.
 */
package app.payments.stripe

import com.stripe.android.model.SetupIntent

import kotlinx.parcelize.Parcelize

@Parcelize
data class SetupIntentResult(
    override val intent: SetupIntent,
    private val outcomeFromFlow: Int,
    override val failureMessage: String?
) : FlowResult<SetupIntent>(outcomeFromFlow)
