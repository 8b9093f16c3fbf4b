/*
 * Dagger factory that supplies the publishable key as a Function0<String>, built by
 * ProvidersModule.Companion.publishableKey from the PaymentConfiguration provider.
 */
package addresselement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

import app.payments.stripe.PaymentConfiguration;

import provider.BaseProvider;

public final class StringProviderFactory implements Factory<Function0<String>> {
    public final Provider<PaymentConfiguration> resourcesProvider;

    public StringProviderFactory(Provider<PaymentConfiguration> resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    public static StringProviderFactory create(Provider<PaymentConfiguration> resourcesProvider) {
        return new StringProviderFactory(resourcesProvider);
    }

    /**
     * Receives the provider itself rather than a resolved PaymentConfiguration, so this factory
     * never calls resourcesProvider.get(); a null function throws NullPointerException via
     * Preconditions.checkNotNull.
     */
    public static Function0<String> provideStringProvider(BaseProvider<PaymentConfiguration> resourcesProvider) {
        return Preconditions.checkNotNull(ProvidersModule.Companion.publishableKey(resourcesProvider));
    }


    @Override
    public Function0<String> get() {
        return provideStringProvider(this.resourcesProvider);
    }
}
