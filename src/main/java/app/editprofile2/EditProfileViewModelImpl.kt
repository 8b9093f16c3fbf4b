/*
 * A view model holding its injected use cases and a lazily created view-state holder, but offering
 * only retry: onRetry runs whatever pendingAction currently holds. This class never assigns
 * pendingAction itself.
 */
package app.editprofile2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.messages.viewmodel.MessagesViewState
import app.user.roles.UserRoleSource
import app.user.save.SaveUserProfileUseCase
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import userprofile.UserProfileUseCase

class EditProfileViewModelImpl(
    val sharedEvents: MessagesViewState,
    private val getRoleListUC: UserRoleSource,
    private val getUserProfileUC: UserProfileUseCase,
    private val saveUserProfileUC: SaveUserProfileUseCase,
    private val hasRolesPlanningAndGuest: Boolean,
) :
    ViewModel(),
    EditProfileViewModel,
    Converter {

    /**
     * Holds the action that onRetry replays, such as a retry after an error.
     */
    var pendingAction: (() -> Unit)? = null
    /**
     * Created on first access only.
     */
    private val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    public override fun onCleared() {
        super<ViewModel>.onCleared()
    }

    /**
     * Does nothing while pendingAction is null.
     */
    override fun onRetry() {
        pendingAction?.invoke()
    }
}
