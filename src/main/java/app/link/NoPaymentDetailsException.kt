/*
 * An IllegalStateException with a fixed message, for a Link account that has no payment details.
 */
package app.link

internal class NoPaymentDetailsException : IllegalStateException("No payment details associated " +
    "with this Link account found")
