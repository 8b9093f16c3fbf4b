/*
 * Holds the values for an authentication request; each field defaults to null, so callers pass
 * only those they have.
 */
package net.wellavik.core.core_domain_auth.usecases.authenticateuser

import androidx.annotation.Keep

@Keep
class AuthenticateUserInput(
    val email: String? = null,
    val password: String? = null,
    val userAgent: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val type: String? = null
)
