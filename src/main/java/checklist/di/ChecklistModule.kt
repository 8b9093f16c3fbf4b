package checklist.di

import android.content.Context
import core.di.networkManager
import core.di.startDomainConfig
import app.di6.createAppModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The checklist's Koin module: its data layer (app/di6/CoreModules.kt) on the API's core and
 * tools URLs, which the app's start builds from the environment settings (a subdomain, or a whole
 * origin) else the production subdomains. The checklist's screens'
 * view models and lists are bound by app/di/checklist/ChecklistScreensModule.kt.
 */
fun checklistModule(context: Context): Module {
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    return module {
        includes(createAppModule("${domain.coreUrl}/", "${domain.toolsUrl}/") { network.isInternetAvailable })
    }
}
