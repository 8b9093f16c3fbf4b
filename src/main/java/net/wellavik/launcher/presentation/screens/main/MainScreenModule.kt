package net.wellavik.launcher.presentation.screens.main

import app.launcher.moremenu.MoreMenuManagerImpl
import app.launcher.moremenu.MoreMenuPanel
import app.main.viewmodel.MainNavigationView
import app.main.viewmodel.MainNavigationViewModel
import app.menu2.DefaultMenuProvider
import app.menu2.MenuProvider
import app.tabs.TabListBuilder
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.koin.androidContext
import flags.FeatureFlags
import org.koin.dsl.module
import user.UserProvider

/**
 * The main screen's view model, one for each main screen that injects it, and the stream of the
 * back presses it takes (throttled) to its view model, and its more menu panel, built on the
 * screen's own menu list and sliding panel with the screen's handlers, and the tools sheet's menu.
 */
val mainScreenModule = module {
    single<PublishSubject<Boolean>> { PublishSubject.create() }
    factory { TabListBuilder(androidContext(), get(), get(), get(), get()) }
    factory<MenuProvider> { DefaultMenuProvider(get(), get()) }
    factory<MainNavigationView> {
        val userProvider = get<UserProvider>()
        MainNavigationViewModel(androidContext(), get(), get(), get()) { userProvider.currentUser().isLogged }
    }
    factory<MoreMenuPanel> { (activity: MainActivity) ->
        MoreMenuManagerImpl(
            activity, activity.menuItems, activity.slidingUpPanelLayout, get(), get(), get(),
            { user -> MainActivity.onMoreMenuUserSelected(activity, user) }, activity::openUrl, activity::openUrl,
            { MainActivity.onMoreMenuLoginClicked(activity) }, activity::showFeedbackDialog,
            get(), get<FeatureFlags>().isNativeHomescreenV2Active
        )
    }
}
