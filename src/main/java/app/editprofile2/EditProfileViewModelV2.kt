/*
 * Contract for the edit-profile screen: it starts loading and saving, observes their outcome
 * through getViewState, and reads the cached profile and role list.
 */
package app.editprofile2

import androidx.lifecycle.LiveData
import viewmodel.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model.UserProfileV2

interface EditProfileViewModelV2 :
    BaseViewModel {
    fun openUrl(url: String)
    fun saveUserProfile(updateUserFields: SaveUserProfileV2Input)
    fun getRoleList(): List<UserRoleEntity>
    fun clearUserProfile()
    /**
     * Carries progress, content and error states for both load and save.
     */
    fun getViewState(): LiveData<ViewState>
    fun getUserProfile(): UserProfileV2?
    fun loadUserProfile()
    fun hasRolesPlanningAndGuest(): Boolean
}
