/*
 * Dagger factory that turns a String from the injected provider into an ElementsConfig via
 * ProvidersModule.Companion.elementsConfig.
 */
package addresselement.di;

import elements.ElementsConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigProviderFactory implements Factory<ElementsConfig> {
    public final Provider<String> stringProvider;

    public ConfigProviderFactory(Provider<String> stringProvider) {
        this.stringProvider = stringProvider;
    }

    public static ConfigProviderFactory create(Provider<String> stringProvider) {
        return new ConfigProviderFactory(stringProvider);
    }

    /**
     * The result is returned without Preconditions.checkNotNull, so a null ElementsConfig reaches
     * the caller unchanged.
     */
    public static ElementsConfig provideConfig(String stringProvider) {
        return ProvidersModule.Companion.elementsConfig(stringProvider);
    }


    @Override
    public ElementsConfig get() {
        // Reads the string afresh on each call.
        return provideConfig(this.stringProvider.get());
    }
}
