/*
 * Holds a subset of the SignUpInput fields with the same types; only facebookId and phone may be
 * null.
 */
package net.wellavik.core.core_domain_auth.domain.entities.inputs

class SignUpValidationInput(
    val name: String,
    val email: String,
    val password: String,
    val date: String,
    val countryId: String,
    val townId: String,
    val regionId: String,
    val role: String,
    val facebookId: String?,
    val bulletin: Boolean,
    val userAgent: String,
    val phone: String?,
)
