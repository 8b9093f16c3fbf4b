/*
 * Dagger module that hands the Application out as the Context, then uses that Context to fetch a
 * PaymentsCache through its getInstance factory.
 */
package guestselector.di

import android.app.Application
import android.content.Context
import app.payments.stripe.PaymentsCache
import dagger.Module
import dagger.Provides

@Module
internal class GuestSelectorModule {

    @Provides
    fun provideCache(appContext: Context): PaymentsCache {
        return PaymentsCache.getInstance(appContext)
    }

    @Provides
    fun provideContext(application: Application): Context {
        return application
    }
}
