/*
 * Drives the edit-profile screen. loadUserProfile and saveUserProfile each post a progress state,
 * run their use case for the current user in viewModelScope, and then post Content or Error to the
 * one LiveData returned by getViewState. Each call also stores itself as pendingAction, so onRetry
 * repeats the latest load or save with the same input. The loaded profile is cached in
 * userProfile, read through getUserProfile and reset by clearUserProfile. openUrl opens nothing
 * itself; it pushes the URL as a one-shot event onto the shared MessagesViewState.
 */
package app.editprofile2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editprofile.state.EditProfileError
import app.editprofile.state.EditProfileState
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
    val sharedEvents: MessagesViewState,
    private val getRoleListUC: UserRoleSource,
    private val getUserProfileUC: UserProfileUseCase,
    private val saveUserprofileUC: SaveUserProfileUseCase,
    private val userProvider: UserProvider,
    private val hasRolesPlanningAngGuest: Boolean,
) :
    ViewModel(), EditProfileViewModelV2 {

    var pendingAction: (() -> Unit)? = null
    /**
     * Null until a load succeeds and again after clearUserProfile; a failed load keeps the earlier
     * value.
     */
    private var userProfile: UserProfileV2? = null
    private val viewStateData: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun openUrl(url: String) {
        sharedEvents.bodyText.value = OneShotEvent(url)
    }

    override fun saveUserProfile(updateUserFields: SaveUserProfileV2Input) {
        // A save posts Waiting, whereas loadUserProfile posts Loading.
        postWaitingState()
        viewModelScope.launch {
            // Any throwable, including failure to read the current user, ends as SaveError.
            try {
                val userId = userProvider.currentUser().userId
                saveUserprofileUC.save(userId, updateUserFields)
                postContent(EditProfileState.Saved)
            } catch (throwable: Throwable) {
                postErrorState(EditProfileError.SaveError)
            }
        }
        // Assigned after launching, so onRetry repeats this save with the same input.
        // Success does not clear it here.
        pendingAction = { saveUserProfile(updateUserFields) }
    }

    override fun getRoleList() = getRoleListUC()

    /**
     * Clears only the cached profile; the view state and pendingAction stay as they are.
     */
    override fun clearUserProfile() {
        setUserProfile(null)
    }

    public override fun onCleared() {
        super<ViewModel>.onCleared()
    }

    override fun onRetry() {
        pendingAction?.invoke()
    }

    /**
     * postValue allows calls from any thread; several posts before the main thread runs may reach
     * observers only as the last one.
     */
    fun postContent(state: EditProfileState) =
        getViewState().postValue(ViewState.Content(state))

    private fun postErrorState(error: ErrorResponse) {
        getViewState().postValue(ViewState.Error(error))
    }

    private fun postWaitingState() = getViewState().postValue(ViewState.Waiting())

    private fun postLoadingState() = getViewState().postValue(ViewState.Loading)

    override fun getUserProfile(): UserProfileV2? = userProfile

    override fun hasRolesPlanningAndGuest(): Boolean = hasRolesPlanningAngGuest

    override fun loadUserProfile() {
        postLoadingState()
        viewModelScope.launch {
            try {
                val userId = userProvider.currentUser().userId
                // The class token tells the use case to return the profile as UserProfileV2.
                val newUserProfile = getUserProfileUC.invoke(userId, UserProfileV2::class)
                // Stored before Loaded is posted, so an observer reacting to Loaded can read it
                // through getUserProfile.
                setUserProfile(newUserProfile)
                postContent(EditProfileState.Loaded)
            } catch (throwable: Throwable) {
                postErrorState(EditProfileError.LoadError)
            }
        }
        // Lets onRetry retry the load after an error.
        pendingAction = { loadUserProfile() }
    }

    fun setUserProfile(newUserProfile: UserProfileV2?) {
        userProfile = newUserProfile
    }

    /**
     * Hands out the mutable holder, while the interface types it as read-only LiveData.
     */
    override fun getViewState(): MutableLiveData<ViewState> = viewStateData
}
