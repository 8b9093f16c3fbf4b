/*
 * Loads and updates the current user's notification settings through two use cases and reports
 * progress as ViewState values on one LiveData. loadNotifications posts Loading, fetches the
 * settings on the IO dispatcher, stores them and posts Content, or posts an Error on any
 * throwable. updateNotifications runs the update and posts Content or an Error. Both record a
 * retry action that reloads the settings, which onRetry invokes.
 */
package user.notifications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.user.notifications.UpdateNotificationsSettingsUseCase
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notificationsstate.NotificationState
import notificationsstate.NotificationsError
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.model.NotificationsSettings
import user.UserProvider
import usernotifications.UserNotificationsUseCase

class NotificationsSettingsViewModelImpl(
    private val userNotificationsUC: UserNotificationsUseCase,
    private val updateNotificationsSettingsUC: UpdateNotificationsSettingsUseCase,
    private val userProvider: UserProvider
) : ViewModel(), NotificationsSettingsViewModel {
    /**
     * Last settings fetched by loadNotifications; null until a load succeeds, and left unchanged
     * when a later load fails.
     */
    private var settings: NotificationsSettings? = null
    // Invoked by onRetry to reload the settings
    private var pendingAction: (() -> Unit)? = null
    /**
     * Created on the first getState call, so every caller shares the same LiveData instance.
     */
    private val stateLiveData: Lazy<MutableLiveData<ViewState>> = lazy { createStateLiveData() }

    private fun postError(error: ErrorResponse) {
        // postValue is used because errors are posted from coroutines that may run off the main
        // thread; observers receive the value on the main thread.
        getState().postValue(ViewState.Error(error))
    }

    private fun showLoading() {
        getState().postValue(ViewState.Loading)
    }

    private fun createStateLiveData(): MutableLiveData<ViewState> = MutableLiveData()
    override fun getState(): MutableLiveData<ViewState> = stateLiveData.value

    override fun getSettings() = settings

    fun setSettings(settings: NotificationsSettings?) {
        this.settings = settings
    }

    fun postContent(state: NotificationState) {
        getState().postValue(ViewState.Content(state))
    }

    override fun updateNotifications(notifications: UpdateNotificationsSettingsInput) {
        // Unconfined starts the coroutine on the calling thread and runs it there until its first
        // suspension, with no dispatcher hop.
        viewModelScope.launch(Dispatchers.Unconfined) {
            try {
                updateNotificationsSettingsUC(userProvider.currentUser().userId, notifications)
                // Reached only if the use case returns without throwing; any throwable,
                // cancellation included, ends in the update error instead.
                postContent(NotificationState.UpdatedNotificationState)
            } catch (e: Throwable) {
                postError(NotificationsError.UpdateError)
            }
        }
        // Assigned right after launching, before the update may have finished; a retry reloads the
        // settings rather than repeating the update.
        pendingAction = { loadNotifications() }
    }

    /**
     * Does nothing until loadNotifications or updateNotifications has run once. The error view calls
     * it for its retry button.
     */
    override fun onRetry() {
        pendingAction?.invoke()
    }

    public override fun onCleared() {
        super<ViewModel>.onCleared()
    }

    override fun loadNotifications() {
        // Posted before the fetch is launched; because postValue keeps only the latest pending
        // value, a fast fetch can replace Loading before observers see it.
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The use case receives the current user's id and the class the result should be
                // returned as.
                val settings = userNotificationsUC(
                    userProvider.currentUser().userId,
                    NotificationsSettings::class
                )
                // Stored before Content is posted, so an observer reacting to Content can read the
                // new settings through getSettings.
                setSettings(settings)
                postContent(NotificationState.ContentNotificationState)
            } catch (e: Throwable) {
                postError(NotificationsError.LoadError)
            }
        }
        // A retry repeats this same load.
        pendingAction = { loadNotifications() }
    }
}
