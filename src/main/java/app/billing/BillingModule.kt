package app.billing

import app.base.ChatLauncher
import app.util.GuidGenerator
import org.koin.dsl.module

/**
 * The billing bindings the app injects: one alternative billing manager for the app, and the
 * concierge chat's status check that the screens' chat trackers inject.
 */
val billingModule = module {
    single { AlternativeBillingManager() }
    single<ChatLauncher> { ChatStatusChecker(get(), get(), GuidGenerator(), isChatEnabled = true) }
}
