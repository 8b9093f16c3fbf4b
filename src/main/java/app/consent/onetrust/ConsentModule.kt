package app.consent.onetrust

import java.util.Locale
import net.wellavik.planner.cpp.KaluesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The consent manager that the launcher, the main screen and the web views share. */
val consentModule = module {
    single<ConsentManager> {
        OneTrustConsentManager(
            cdnLocation = KaluesProvider.consentCdnLocation(),
            domainId = KaluesProvider.consentDomainId(),
            language = Locale.getDefault().language,
            context = androidContext(),
        )
    }
}
