/*
 * Builds a Koin module that registers factories for the user settings and notification settings
 * view models, so each injection creates a new instance. Most constructor arguments are resolved
 * from the Koin graph with get(). The bind calls let callers request these view models by their
 * interface type rather than the implementation class.
 */
package app.di4

import android.webkit.CookieManager
import app.domain.DomainConfig
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.module.Module
import user.notifications.NotificationsSettingsViewModel
import user.notifications.NotificationsSettingsViewModelImpl
import usersettings.UserSettingsActions
import usersettings.UserSettingsViewModelImpl

/**
 * Create dependency injection module for user settings page.
 */
fun createModule(
    endpointsConfig: DomainConfig
): Module = module {
    //page viewmodels
    factory {
        // Every get() here must be satisfiable when the factory runs. The WebView CookieManager
        // singleton is fetched directly, and the endpoint config is captured from createModule's
        // argument.
        UserSettingsViewModelImpl(
            getUserSettingsUC = get(),
            deleteUserAccountUC = get(),
            changeUserCommunitySettingsUC = get(),
            linkAccountUC = get(),
            editEmailUC = get(),
            changePasswordUC = get(),
            unlinkAccountUC = get(),
            checkPasswordUC = get(),
            userProvider = get(),
            sharedEvents = get(),
            cookiesManager = get(),
            cookieManager = CookieManager.getInstance(),
            endpointsConfig = endpointsConfig
        )
    } bind UserSettingsActions::class

    // As a factory, this ignores any earlier instance and creates a new view model for each
    // request.
    factory {
        NotificationsSettingsViewModelImpl(
            userNotificationsUC = get(),
            updateNotificationsSettingsUC = get(),
            userProvider = get()
        )
    } bind NotificationsSettingsViewModel::class
}
