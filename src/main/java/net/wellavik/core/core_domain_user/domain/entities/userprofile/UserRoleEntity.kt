package net.wellavik.core.core_domain_user.domain.entities.userprofile

/**
 * A role the user can pick for the wedding: id is one of UserRoleType's values ("" for a role
 * written in by the user), description the text shown for it. A role by invitation is one that the
 * couple invites others to.
 */
data class UserRoleEntity(
    val id: String = "",
    val description: String = "",
    val isByInvitation: Boolean = false
)
