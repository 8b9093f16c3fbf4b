package net.wellavik.core.core_domain_user.domain.entities.settings

/** The linked social account to unlink. */
class UnlinkAccountInput(val accountId: Int)
