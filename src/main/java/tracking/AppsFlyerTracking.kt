/*
 * Forwards events and consent changes to the AppsFlyer SDK. The SDK is initialised lazily with the
 * developer key, an empty conversion listener and the optional customer user id. It starts at
 * construction only when trackOnInit is set. Otherwise it is first initialised by a consent change
 * or an event.
 */
package tracking

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class AppsFlyerTracking(
    private val context: Context,
    devKey: String,
    customerUserId: String?,
    trackOnInit: Boolean
) : TrackingLibrary {

    class ConversionListener : AppsFlyerConversionListener {

        override fun onConversionDataSuccess(map: Map<String, Any>) {}
        override fun onAppOpenAttribution(map: Map<String, String>) {}
        override fun onAttributionFailure(s: String) {}
        override fun onConversionDataFail(s: String) {}
    }

    private val conversionListener: ConversionListener = ConversionListener()
    private val lazyLib = lazy {
        AppsFlyerLib.getInstance().init(
            devKey,
            conversionListener,
            context
        ).apply {
            customerUserId?.let(::setCustomerUserId)
        }
    }

    val lib: AppsFlyerLib by lazyLib

    init {
        if (trackOnInit) {
            lib.start(context)
        }
    }

    override fun changePrivacyConsent(consent: Boolean) {
        lib.run {
            // On consent, stop(false) clears any earlier stop before start resumes tracking. On
            // withdrawal, only stop(true) is called.
            if (consent) {
                stop(false, context)
                start(context)
            } else {
                stop(true, context)
            }
        }
    }

    override fun track(event: String, parameters: Map<String, Serializable>?) {
        // The cast only widens the value type, since every Serializable is an Any.
        lib.logEvent(context, event, parameters as Map<String, Any>?)
    }
}
