package checklist.di

import android.content.Context
import core.di.networkManager
import core.di.startDomainConfig
import app.di6.createAppModule
import budget.BudgetListener
import budget.BudgetViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The checklist's Koin module: its data layer (app/di6/CoreModules.kt) on the API's core and
 * tools URLs, which the app's start builds from the environment settings (a subdomain, or a whole
 * origin) else the production subdomains; and the home screen's cards. The checklist's screens'
 * view models and lists are bound by app/di/selmenix/SelmeNixModule.kt.
 */
fun checklistModule(context: Context): Module {
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    return module {
        includes(createAppModule("${domain.coreUrl}/", "${domain.toolsUrl}/") { network.isInternetAvailable })
        // The home screen's budget card (its repository, and the checklist card, are bound by
        // app/di2/AppModules.kt).
        viewModel { BudgetViewModel(get(), get()) } bind BudgetListener::class
    }
}
