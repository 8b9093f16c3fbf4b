package app.editprofile2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editprofile2.state.ProfileErrors
import app.editprofile2.state.ProfileState
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import user.UserProvider
import app.user.roles.UserRoleSource
import app.user.save.SaveUserProfileUseCase
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model.UserProfileV2
import userprofile.UserProfileUseCase

class EditProfileViewModelImplV2(
    override val sharedEvents: MessagesViewState,
    private val getRoleListUC: UserRoleSource,
    private val getUserProfileUC: UserProfileUseCase,
    private val saveUserprofileUC: SaveUserProfileUseCase,
    private val userProvider: UserProvider,
    private val hasRolesPlanningAngGuest: Boolean,
) :
    ViewModel(), EditProfileViewModelV2 {

    override var pendingAction: (() -> Unit)? = null
    private var userProfile: UserProfileV2? = null
    private val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun openUrl(url: String) {
        // The URL goes out wrapped in a OneShotEvent on the shared body-text stream, not through
        // this view model's own state.
        sharedEvents.observeBodyText().value = OneShotEvent(url)
    }

    override fun saveUserProfile(updateUserFields: SaveUserProfileV2Input) {
        // Saving reports Waiting, while loading reports Loading, so observers can tell the two
        // apart.
        postWaitingState()
        viewModelScope.launch {
            try {
                val userId = userProvider.currentUser().userId
                saveUserprofileUC.save(userId, updateUserFields)
                postContent(ProfileState.Saved)
            } catch (throwable: Throwable) {
                postErrorState(ProfileErrors.Save)
            }
        }
        // Assigned after launching, so runPendingAction repeats this save with the same input.
        // Success does not clear it here.
        pendingAction = { saveUserProfile(updateUserFields) }
    }

    override fun getRoleList() = getRoleListUC()

    override fun clearUserProfile() {
        setUserProfile(null)
    }

    override fun runPendingAction() {
        pendingAction?.invoke()
    }

    /**
     * Uses postValue, so it may be called from any thread; observers receive the value on the main
     * thread.
     */
    fun postContent(state: ProfileState) =
        getViewState().postValue(ViewState.Content(state))

    private fun postErrorState(error: ErrorResponse) {
        getViewState().postValue(ViewState.Error(error))
    }

    private fun postWaitingState() = getViewState().postValue(ViewState.Waiting())

    private fun postLoadingState() = getViewState().postValue(ViewState.Loading)

    override fun getUserProfile(): UserProfileV2? = userProfile

    /**
     * Returns the constructor flag unchanged.
     */
    override fun hasRolesPlanningAndGuest(): Boolean = hasRolesPlanningAngGuest

    override fun loadUserProfile() {
        postLoadingState()
        viewModelScope.launch {
            try {
                val userId = userProvider.currentUser().userId
                val newUserProfile = getUserProfileUC.getUserProfile(userId, UserProfileV2::class)
                // The profile is stored before Loaded is posted, so an observer reacting to Loaded
                // reads the new profile through getUserProfile.
                setUserProfile(newUserProfile)
                postContent(ProfileState.Loaded)
            } catch (throwable: Throwable) {
                // On failure the previously stored profile is kept.
                postErrorState(ProfileErrors.Load)
            }
        }
        // Lets runPendingAction retry the load after an error.
        pendingAction = { loadUserProfile() }
    }

    fun setUserProfile(newUserProfile: UserProfileV2?) {
        userProfile = newUserProfile
    }

    override fun getViewState(): MutableLiveData<ViewState> = viewState
}
