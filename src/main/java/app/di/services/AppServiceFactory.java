/*
 * Creates a new DefaultPaymentsClientFactory from the injected Android Context on each get(). The
 * context is read from its provider at call time rather than stored.
 */
package app.di.services;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppServiceFactory implements Factory<DefaultPaymentsClientFactory> {
    public final Provider<Context> contextProvider;

    public AppServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DefaultPaymentsClientFactory get() {
        return provideAppService(contextProvider.get());
    }

    public static AppServiceFactory create(Provider<Context> contextProvider) {
        return new AppServiceFactory(contextProvider);
    }

    public static DefaultPaymentsClientFactory provideAppService(Context context) {
        // Built with new, so the result is never null and no provides-null check is applied.
        return new DefaultPaymentsClientFactory(context);
    }
}
