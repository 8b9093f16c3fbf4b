/*
 * Shows the user's role in the role drop-down and lets a dialog picker change it. bindRoleDropDown
 * takes the host's role list and displays a label for the current role id. It then sets a dialog
 * mode built from the current role id and one item per role's id and description. A pick is
 * accepted only if its id is in the list captured at bind time; the id is then written to
 * saveInput and refreshState(true) is called.
 */
package app.editprofile

import app.ui.profile.databinding.ProfileBinding
import app.editprofile2.EditProfileViewModelV2
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input

interface RoleDropDownBinder {

    companion object

    val host: EditProfileViewModelV2

    val saveInput: SaveUserProfileV2Input

    fun refreshState(change: Boolean)

    fun bindRoleDropDown(profileBinding: ProfileBinding) {
        val roles = host.getRoleList()
        val roleDropDown: GPDropDown = profileBinding.roleDropDown
        // With no profile, no role, or an id getRoleLabel does not map, the text is set to null.
        roleDropDown.text = host.getUserProfile()?.role?.let(::getRoleLabel)
        roleDropDown.pickerMode = (
            GPDropDownMode.Dialog(
                host.getUserProfile()?.role,
                roles.map { DropDownItem(it.id, it.description) },
                { item -> onRoleSelected(roles, item) },
            )
        )
    }

    /**
     * A picked id not found in roles is ignored: saveInput keeps its old role and refreshState is
     * not called.
     */
    private fun onRoleSelected(roles: List<UserRoleEntity>, item: DropDownItem) {
        roles.firstOrNull { it.id == item.id }
            ?.also {
                saveInput.role = item.id
                refreshState(true)
            }
    }

    /**
     * Maps a role id to a fixed label rather than the role's description. The bride id reads
     * "couple" unless the host reports both planning and guest roles, and any unknown id returns
     * null.
     */
    fun getRoleLabel(roleId: String): String? {
        return when (roleId) {
            UserRoleType.BRIDE.value -> {
                if (host.hasRolesPlanningAndGuest()) {
                    "bride"
                } else {
                    "couple"
                }
            }

            UserRoleType.GROOM.value -> {
                "groom"
            }

            UserRoleType.OTHER.value -> {
                "other"
            }

            UserRoleType.GUESTS.value -> {
                "guest"
            }

            else -> null
        }
    }
}
