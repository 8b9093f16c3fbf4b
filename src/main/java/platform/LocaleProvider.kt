package platform

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import app.survey.events.AppInfoProvider
import java.util.Locale
import observable.Observable

/** The device language, and its changes as they happen. */
class LocaleProvider(application: Application) : AppInfoProvider {
    val localeFlow = Observable<String>()

    val locale: String
        get() = Locale.getDefault().toLanguageTag()

    private var lastLocale = locale

    init {
        application.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                val newLocale = locale
                if (newLocale != lastLocale) {
                    lastLocale = newLocale
                    localeFlow.emit(newLocale)
                }
            }

            override fun onLowMemory() {}
        })
    }
}
