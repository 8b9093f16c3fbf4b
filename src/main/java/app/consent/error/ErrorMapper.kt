/*
 * Turns a Throwable into a ResolvableString by checking its types in order: network failures and
 * anything unmatched become fixed string identifiers, while message and API exceptions contribute
 * their own text when it is non-null.
 */
package app.consent.error

import app.resolvable.ResolvableString
import app.resolvable.identifier
import app.resolvable.literal
import errors.ApiException
import errors.MessageException
import errors.NetworkException
import resources.ErrorStrings

fun Throwable.mapToError(): ResolvableString {
    (this as? NetworkException)?.let { return identifier(ErrorStrings.NETWORK) }
    (this as? MessageException)?.text?.let { return literal(it) }
    (this as? ApiException)?.response?.message?.let { return literal(it) }
    return identifier(ErrorStrings.UNKNOWN)
}
