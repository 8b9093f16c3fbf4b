package app.di4

import android.webkit.CookieManager
import app.domain.DomainConfig
import org.koin.dsl.bind
import org.koin.dsl.module
import modules.ModuleBuilder
import user.notifications.NotificationsSettingsViewModel
import user.notifications.NotificationsSettingsViewModelImpl
import usersettings.UserSettingsActions
import usersettings.UserSettingsViewModelImpl

/**
 * Create dependency injection module for user settings page.
 */
fun createModule(
    endpointsConfig: DomainConfig
): ModuleBuilder = module {
    //page viewmodels
    factory {
        // A factory builds a new view model on each request, which can be injected as
        // UserSettingsActions. CookieManager comes from the platform instance rather than get().
        UserSettingsViewModelImpl(
            userSettingsQuery = get(),
            deleteUserAccountUseCase = get(),
            changeCommunitySettingsUseCase = get(),
            linkAccountUseCase = get(),
            editEmailUseCase = get(),
            changePasswordUseCase = get(),
            unlinkAccountUseCase = get(),
            checkPasswordUseCase = get(),
            userProvider = get(),
            messagesViewState = get(),
            cookieStore = get(),
            cookieManager = CookieManager.getInstance(),
            endpointsConfig = endpointsConfig
        )
    } bind UserSettingsActions::class

    // Also a new instance per request, which can be injected as NotificationsSettingsViewModel.
    factory {
        NotificationsSettingsViewModelImpl(
            getUserNotificationsUseCase = get(),
            updateNotificationsSettingsUseCase = get(),
            userProvider = get()
        )
    } bind NotificationsSettingsViewModel::class
}
