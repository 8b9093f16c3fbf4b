/*
 * Holds the values for registering a new user. Fields without a default must always be supplied,
 * and the nullable ones default to null when omitted. The avatar is a local File rather than a URL
 * or bytes.
 */
package net.wellavik.core.core_domain_auth.usecases.registeruser

import androidx.annotation.Keep
import java.io.File

/**
 * Keeps the class from being removed or renamed when the code is shrunk.
 */
@Keep
class RegisterUserInput(
    val name: String,
    val coupleName: String? = null,
    val email: String,
    val password: String,
    val date: String,
    val countryId: String,
    val townId: String,
    val regionId: String,
    val budget: Int? = null,
    val guests: Int? = null,
    val role: String,
    val facebookId: String? = null,
    val userAgent: String,
    val bulletin: Boolean,
    val customerId: String,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val type: String,
    val avatar: File? = null,
    val phone: String? = null,
    val insertZone: String? = null,
    val originZone: String? = null,
    val reduced: String? = null
)
