package app.deeplink2

import app.auth4.WebCookieStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import user.state.UserStateManager

/** The in-app URL router that the main screen injects (its launch URLs and URLs opened in a tab). */
val deepLinkModule = module {
    single<DeepLinkHandler> {
        // The user state is taken when a rule first needs it (its chat view is bound by the inbox part).
        val scope = this
        DeepLinkHandlerImpl(androidContext(), get(), get(), get(), get(), lazy { scope.get<UserStateManager>() }, get(), get<WebCookieStore>())
    }
}
