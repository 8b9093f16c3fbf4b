/*
 * Dagger factory that yields the account id as a Function0<String> from
 * ProvidersModule.Companion.stripeAccountId, which is fed the PaymentConfiguration provider.
 */
package addresselement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

import app.payments.stripe.PaymentConfiguration;

import provider.BaseProvider;

public final class StringProviderFactory2 implements Factory<Function0<String>> {
    public final Provider<PaymentConfiguration> resourcesProvider;

    public StringProviderFactory2(Provider<PaymentConfiguration> resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    public static StringProviderFactory2 create(Provider<PaymentConfiguration> resourcesProvider) {
        return new StringProviderFactory2(resourcesProvider);
    }

    /**
     * The provider object is passed through unresolved, so get() performs no lookup of
     * PaymentConfiguration here; a null function from stripeAccountId throws NullPointerException.
     */
    public static Function0<String> provideStringProvider(BaseProvider<PaymentConfiguration> resourcesProvider) {
        return Preconditions.checkNotNull(ProvidersModule.Companion.stripeAccountId(resourcesProvider));
    }


    @Override
    public Function0<String> get() {
        return provideStringProvider(this.resourcesProvider);
    }
}
