package checklist.di

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.di6.createAppModule
import app.domain.DomainConfigImpl
import app.remoteconfig.AppConfig
import com.bravatec.android.lib.android.network.NetworkManagerImpl
import net.wellavik.launcher.R
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The checklist's Koin module: its data layer (app/di6/CoreModules.kt) on the API's core and
 * tools URLs, which the app's start builds from the environment settings (a subdomain, or a whole
 * origin) else the production subdomains.
 */
fun checklistModule(context: Context): Module {
    val environment = AppConfig.load(context).environment
    val domain = DomainConfigImpl(
        environment.mobileWeb ?: "m",
        environment.web ?: "www",
        environment.api ?: "api",
        environment.nativeApi ?: "bp",
        context,
        R.string.custom_scheme,
    )
    val network = NetworkManagerImpl(
        context.getSystemService(ConnectivityManager::class.java),
        context.getSystemService(TelephonyManager::class.java),
    )
    return module {
        includes(createAppModule("${domain.coreUrl}/", "${domain.toolsUrl}/") { network.isInternetAvailable })
    }
}
