/*
 * Dagger factory that derives a Function0<String> from a Context using
 * CommonModule.Companion.stringProvider; here the Context is resolved from its provider before the
 * call.
 */
package addresselement.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class StringProviderFactory3 implements Factory<Function0<String>> {
    public final Provider<Context> contextProvider;

    public StringProviderFactory3(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static StringProviderFactory3 create(Provider<Context> contextProvider) {
        return new StringProviderFactory3(contextProvider);
    }

    public static Function0<String> provideStringProvider(Context contextProvider) {
        // A null function fails fast with NullPointerException from Preconditions.checkNotNull.
        return Preconditions.checkNotNull(CommonModule.Companion.stringProvider(contextProvider));
    }


    @Override
    public Function0<String> get() {
        // The provider is queried on every get().
        return provideStringProvider(this.contextProvider.get());
    }
}
