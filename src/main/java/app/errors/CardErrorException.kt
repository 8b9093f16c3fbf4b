/*
 * Passes the error, the request id and a fixed 402 to the base, and copies four of the error's
 * values into properties at construction.
 */
package app.errors

import app.apiinfo.f_2
import sq.k_2

class CardErrorException(
    stripeError: f_2,
    requestId: String?
) : k_2(stripeError, requestId, 402) {
    val code = stripeError.Q()
    val type = stripeError.h()
    val errorMessage = stripeError.d()
    val param = stripeError.c()

    override fun a(): String = "cardError"
}
