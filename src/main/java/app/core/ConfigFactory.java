/*
 * Supplies a Logger2 by asking the AppConfig module to create one with the current enabled flag.
 * The flag is re-read on every get(), so later requests can get loggers built with a different
 * flag.
 */
package app.core;

import app.apiinfo.Logger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConfigFactory implements Factory<Logger2> {
    public final AppConfig module;

    public final Provider<Boolean> enabled;

    public ConfigFactory(AppConfig module, Provider<Boolean> enabled) {
        this.module = module;
        this.enabled = enabled;
    }

    @Override
    public Logger2 get() {
        // The Boolean from the provider is unboxed here, so a null value throws
        // NullPointerException before createLogger runs.
        return provideConfig(module, enabled.get());
    }

    public static ConfigFactory create(AppConfig module, Provider<Boolean> enabled) {
        return new ConfigFactory(module, enabled);
    }

    public static Logger2 provideConfig(AppConfig instance, boolean enabled) {
        return Preconditions.checkNotNullFromProvides(instance.createLogger(enabled));
    }
}
