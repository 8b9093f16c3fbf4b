/*
 * Builds the captcha provider, the analytics-backed event reporter and one shared hCaptcha client.
 * The client is created lazily with double-checked locking on cachedClient, so the first call's
 * provider and reporter are kept and arguments passed to later calls are ignored.
 */
package captcha

import timing.ScanConfig
import jalsarix.ErrorReporter
import reporting.AnalyticsEventsReporter
import reporting.CaptchaEventsReporter
import analytics.AnalyticsRequestExecutor
import analytics.AnalyticsRequestFactory

object HCaptchaModule {

    @Volatile
    private var cachedClient: HCaptchaClient? = null

    fun provideCaptchaProvider(): HCaptchaProvider {
        return DefaultHCaptchaProvider()
    }

    fun createAnalyticsReporter(
        analyticsRequestExecutor: AnalyticsRequestExecutor,
        analyticsRequestFactory: AnalyticsRequestFactory,
        durationProvider: ScanConfig,
        errorReporter: ErrorReporter
    ): CaptchaEventsReporter {
        return AnalyticsEventsReporter(
            analyticsRequestExecutor,
            analyticsRequestFactory,
            durationProvider,
            errorReporter
        )
    }

    fun provideHCaptchaClient(
        hCaptchaProvider: HCaptchaProvider,
        captchaEventsReporter: CaptchaEventsReporter
    ): HCaptchaClient {
        if (cachedClient != null) {
            return cachedClient!!
        }
        synchronized(this) {
            // Re-check under the lock, since another thread may have created the client after the
            // first check.
            if (cachedClient != null) {
                return cachedClient!!
            }
            cachedClient = DefaultHCaptchaClient(hCaptchaProvider, captchaEventsReporter)
            return cachedClient!!
        }
    }
}
