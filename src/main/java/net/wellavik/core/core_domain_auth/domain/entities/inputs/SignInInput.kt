/*
 * Holds sign-in values as plain fields; every one is nullable, so any may be left unset.
 */
package net.wellavik.core.core_domain_auth.domain.entities.inputs

class SignInInput(
    val email: String?,
    val password: String?,
    val userAgent: String?,
    val facebookToken: String?,
    val googleToken: String?,
    val type: String?
)
