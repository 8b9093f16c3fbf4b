package net.wellavik.launcher

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * The app's start: starts Koin with every module that is in the build.
 */
open class WellavikApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@WellavikApplication)
            modules(appModules())
        }
    }

    private fun appModules(): List<Module> = listOf(di2.module, app.consent.onetrust.consentModule)
}
