package app.di8

import android.content.Context
import core.di.networkManager
import core.di.startDomainConfig
import org.koin.core.module.Module

/**
 * The messaging module (createAppModule) on the hosts the app's start sets: an environment
 * setting (a subdomain, or a whole origin), else the production subdomain.
 */
fun messagingModule(context: Context): Module {
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    return createAppModule("${domain.coreUrl}/", "${domain.userUrl}/", "${domain.toolsUrl}/") { network.isInternetAvailable }
}
