/*
 * Supplies the Locale held by the AppConfig module, reading it from the module on every get().
 */
package app.core;

import java.util.Locale;

import dagger.internal.Factory;

public final class LocaleFactory implements Factory<Locale> {
    public final AppConfig module;

    public LocaleFactory(AppConfig module) {
        this.module = module;
    }

    @Override
    public Locale get() {
        return provideLocale(module);
    }

    public static LocaleFactory create(AppConfig module) {
        return new LocaleFactory(module);
    }

    public static Locale provideLocale(AppConfig instance) {
        // Returned as is, with no null check, so a null locale reaches the consumer.
        return instance.getLocale();
    }
}
