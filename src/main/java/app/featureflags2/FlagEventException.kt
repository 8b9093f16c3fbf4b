/*
 * Exception that carries a polling Status along with a message, which is also passed to Exception.
 */
package app.featureflags2

import io.getunleash.android.polling.Status

data class FlagEventException(
    val status: Status,
    override val message: String?
) : Exception(message)
