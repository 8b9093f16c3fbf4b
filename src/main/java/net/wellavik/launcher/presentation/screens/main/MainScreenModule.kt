package net.wellavik.launcher.presentation.screens.main

import app.main.viewmodel.MainNavigationView
import app.main.viewmodel.MainNavigationViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import user.UserProvider

/**
 * The main screen's view model, one for each main screen that injects it, and the stream of the
 * back presses it takes (throttled) to its view model.
 */
val mainScreenModule = module {
    single<PublishSubject<Boolean>> { PublishSubject.create() }
    factory<MainNavigationView> {
        val userProvider = get<UserProvider>()
        MainNavigationViewModel(androidContext(), get(), get()) { userProvider.currentUser().isLogged }
    }
}
