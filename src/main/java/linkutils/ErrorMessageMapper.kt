/*
 * Maps a throwable to a resolvable message. Network exceptions get the network error; otherwise
 * the localized message is formatted. The generic error is used when that message is null or
 * format returns null.
 */
package linkutils

import app.payments.stripe.PaymentErrorCode
import app.resolvable.ResolvableString
import app.resolvable.format
import app.resolvable.identifierWithTransforms
import network.NetworkException

fun Throwable.errorMessage(): ResolvableString {
    if (this is NetworkException) {
        return identifierWithTransforms(PaymentErrorCode.NetworkError)
    }
    return format(
        localizedMessage ?: return identifierWithTransforms(PaymentErrorCode.GenericError)
    ) ?: identifierWithTransforms(PaymentErrorCode.GenericError)
}
