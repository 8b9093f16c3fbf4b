/*
 * Holds sign-up values in a plain class, so it has no generated equals, hashCode or copy.
 */
package net.wellavik.core.core_domain_auth.domain.entities.inputs

import java.io.File

/**
 * Name, email, password, date, the three location ids, role, userAgent, customerId and type must
 * be non-null, and bulletin is a required Boolean; every other field, including the avatar File,
 * may be null.
 */
class SignUpInput(
    val name: String,
    val coupleName: String?,
    val email: String,
    val password: String,
    val date: String,
    val countryId: String,
    val townId: String,
    val regionId: String,
    val budget: Int?,
    val guests: Int?,
    val role: String,
    val facebookId: String?,
    val userAgent: String,
    val bulletin: Boolean,
    val customerId: String,
    val facebookToken: String?,
    val googleToken: String?,
    val type: String,
    val avatar: File?,
    val phone: String?,
    val insertZone: String?,
    val originZone: String?,
    val reduced: String?
)
