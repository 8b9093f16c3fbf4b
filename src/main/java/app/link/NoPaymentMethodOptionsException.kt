/*
 * An IllegalStateException with a fixed message, for when no payment method options exist.
 */
package app.link

internal class NoPaymentMethodOptionsException : IllegalStateException("No payment method options available")
