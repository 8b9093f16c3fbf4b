/*
 * Dagger factory producing a PaymentConfiguration from a Context through
 * ProvidersModule.Companion.paymentConfiguration; the Context is resolved from its provider on
 * each get().
 */
package addresselement.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.payments.stripe.PaymentConfiguration;

public final class ResourcesFactory implements Factory<PaymentConfiguration> {
    public final Provider<Context> contextProvider;

    public ResourcesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ResourcesFactory create(Provider<Context> contextProvider) {
        return new ResourcesFactory(contextProvider);
    }

    /**
     * Takes the resolved Context; a null PaymentConfiguration raises NullPointerException via
     * Preconditions.checkNotNull and stops injection at this point.
     */
    public static PaymentConfiguration provideResources(Context applicationProvider) {
        return Preconditions.checkNotNull(ProvidersModule.Companion.paymentConfiguration(applicationProvider));
    }


    @Override
    public PaymentConfiguration get() {
        return provideResources(this.contextProvider.get());
    }
}
