/*
 * Contract for supplying the list of user roles on demand through invoke.
 */
package app.user.roles

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity

interface UserRoleSource {
    operator fun invoke(): List<UserRoleEntity>
}
