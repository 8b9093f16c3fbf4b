package app.billing

import org.koin.dsl.module

/** The billing bindings the app injects: one alternative billing manager for the app. */
val billingModule = module {
    single { AlternativeBillingManager() }
}
