/*
 * Contract for updating one user's notification settings, suspending until the update finishes.
 */
package app.user.notifications

import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput

interface UpdateNotificationsSettingsUseCase {
    suspend operator fun invoke(
        userId: String,
        input: UpdateNotificationsSettingsInput,
    )
}
