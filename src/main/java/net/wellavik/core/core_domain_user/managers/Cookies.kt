/*
 * Bundles six nullable session and user values into one data class that compares by value and can
 * be written by java.io serialization.
 */
package net.wellavik.core.core_domain_user.managers

import java.io.Serializable

data class Cookies(
    val phpSessionId: String?,
    val uc: String?,
    val tkwwAccessToken: String?,
    val tkwwRefreshToken: String?,
    val userId: String?,
    val userType: String?
) : Serializable
