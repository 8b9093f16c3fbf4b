/*
 * Carries a deactivation request with an optional reason and password.
 */
package net.wellavik.core.core_domain_user.domain.entities.settings

class DeactivateAccountInput(
    val reason: String? = null,
    val password: String? = null
)
