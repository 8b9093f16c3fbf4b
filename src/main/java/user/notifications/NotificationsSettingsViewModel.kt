/*
 * Defines the contract for a notification settings screen: loading and updating the settings,
 * reading the last loaded settings, and observing one view state stream. A screen observes
 * getState, calls loadNotifications, then reads getSettings once content arrives.
 */
package user.notifications

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.model.NotificationsSettings

interface NotificationsSettingsViewModel : BaseViewModel {

    fun updateNotifications(notifications: UpdateNotificationsSettingsInput)
    fun getSettings(): NotificationsSettings?
    fun loadNotifications()
    fun getState(): LiveData<ViewState>
}
