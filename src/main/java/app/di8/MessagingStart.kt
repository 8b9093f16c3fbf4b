package app.di8

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.domain.DomainConfigImpl
import app.remoteconfig.AppConfig
import com.bravatec.android.lib.android.network.NetworkManagerImpl
import net.wellavik.launcher.R
import org.koin.core.module.Module

/**
 * The messaging module (createAppModule) on the hosts the app's start sets: an environment
 * setting (a subdomain, or a whole origin), else the production subdomain.
 */
fun messagingModule(context: Context): Module {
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
    return createAppModule("${domain.coreUrl}/", "${domain.userUrl}/", "${domain.toolsUrl}/") { network.isInternetAvailable }
}
