package net.wellavik.core.core_domain_user.domain.entities.settings

/** The new e-mail address of the account. */
class EmailInput(val email: String)
