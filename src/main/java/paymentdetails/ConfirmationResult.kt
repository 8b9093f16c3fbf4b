/*
 * The outcome of a payment confirmation: success, cancellation, or failure carrying a displayable
 * message.
 */
package paymentdetails

import app.resolvable.ResolvableString

internal sealed interface ConfirmationResult {
    data object Succeeded : ConfirmationResult
    data object Canceled : ConfirmationResult
    data class Failed(val message: ResolvableString) : ConfirmationResult
}
