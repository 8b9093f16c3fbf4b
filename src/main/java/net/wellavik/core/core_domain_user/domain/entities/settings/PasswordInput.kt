package net.wellavik.core.core_domain_user.domain.entities.settings

/** The new password of the account. */
class PasswordInput(val password: String)
