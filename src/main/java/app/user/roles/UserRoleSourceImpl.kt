/*
 * Builds the user role list from one of two fixed tables, picked by a flag that is read lazily,
 * and resolves each role's name through Android string resources.
 */
package app.user.roles

import android.content.Context
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import roles.UserRoleIds

internal class UserRoleSourceImpl(
    private val context: Context,
    private val lazyHasRolesPlanningAndGuest: Lazy<Boolean>
) : UserRoleSource {

    // Each role maps to its name resource and whether it is by invitation
    override fun invoke(): List<UserRoleEntity> =
        if (lazyHasRolesPlanningAndGuest.value) {
            // With the flag set there are only two roles, bride and guests, and neither is by
            // invitation.
            mapOf(
                UserRoleType.BRIDE to (UserRoleIds.planningBride to false),
                UserRoleType.GUESTS to (UserRoleIds.planningGuest to false)
            )
        } else {
            // Otherwise there are six roles: bride and groom are open, and the other four are by
            // invitation. Because mapOf keeps insertion order, the list follows this order, each
            // id comes from type.value and each description comes from context.getString.
            mapOf(
                UserRoleType.BRIDE to (UserRoleIds.bride to false),
                UserRoleType.GROOM to (UserRoleIds.groom to false),
                UserRoleType.RELATIVES to (UserRoleIds.relative to true),
                UserRoleType.GUESTS to (UserRoleIds.guest to true),
                UserRoleType.PROFESSIONALS to (UserRoleIds.professional to true),
                UserRoleType.PRESS to (UserRoleIds.press to true),
            )
        }.map { (type, value) ->
            UserRoleEntity(
                id = type.value,
                description = context.getString(value.first),
                isByInvitation = value.second
            )
        }
}
