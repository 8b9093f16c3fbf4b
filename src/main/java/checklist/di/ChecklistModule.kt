package checklist.di

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.di6.createAppModule
import app.domain.DomainConfigImpl
import app.remoteconfig.AppConfig
import com.bravatec.android.lib.android.network.NetworkManagerImpl
import net.wellavik.launcher.R
import checklist.expense.AddNewExpenseView
import checklist.expense.AddNewExpenseViewModel
import checklist.taskview.ManageTaskView
import checklist.taskview.ManageTaskViewModel
import norlaza.NorlaZaContract
import norlaza.NorlaZaViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The checklist's Koin module: its data layer (app/di6/CoreModules.kt) on the API's core and
 * tools URLs, which the app's start builds from the environment settings (a subdomain, or a whole
 * origin) else the production subdomains; and its view models, bound as
 * app/di/selmenix/SelmeNixModule.kt binds them (that file stays out of the build: it also names
 * view models and adapters of other areas).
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
        viewModel { ManageTaskViewModel(get(), get(), get()) } bind ManageTaskView::class
        viewModel { AddNewExpenseViewModel(get(), get()) } bind AddNewExpenseView::class
        viewModel { NorlaZaViewModel(get(), get()) } bind NorlaZaContract::class
    }
}
