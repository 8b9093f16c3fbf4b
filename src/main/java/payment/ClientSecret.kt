/*
 * Payment id is the client secret's text before "_secret_", or the whole string if absent.
 */
package payment

private fun String.substringBeforeSecret(): String = substringBefore("_secret_")

internal fun extractPaymentId(clientSecret: String): String = clientSecret.substringBeforeSecret()
