/*
 * Declares the actions a user settings screen can call on its BaseViewModel: an observable view
 * state, the current settings, and operations for email, password, account deletion and community
 * settings.
 */
package usersettings

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import viewmodel.BaseViewModel

import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings

interface UserSettingsActions : BaseViewModel {
    val viewState: LiveData<ViewState>
    /**
     * Nullable, so callers must handle the case where no Settings value is present.
     */
    val settings: Settings?

    fun reloadSettings()
    fun verifyEmail(email: String)
    fun changeEmail(email: String)
    fun confirmPassword(password: String)
    fun changePassword(password: String)
    fun requestAccountDeletion(reason: String, password: String)
    fun deleteAccount(password: String)
    fun updateCommunitySettings(communitySettings: ChangeUserCommunitySettingsInput)
    fun selectCommunity(id: Int)
}
