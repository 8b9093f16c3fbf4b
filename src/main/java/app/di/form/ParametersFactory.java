/*
 * Produces ConfirmationArgs by passing a ConfirmationArgs.ParametersBuilder and a coroutine scope
 * to FormModule on each get(). The builder and scope are taken from their providers at call time,
 * in that order.
 */
package app.di.form;

import confirmation.ConfirmationArgs;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ParametersFactory implements Factory<ConfirmationArgs> {
    public final Provider<ConfirmationArgs.ParametersBuilder> builderProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public ParametersFactory(Provider<ConfirmationArgs.ParametersBuilder> builderProvider,
            Provider<CoroutineScope> scopeProvider) {
        this.builderProvider = builderProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public ConfirmationArgs get() {
        return provideParameters(builderProvider.get(), scopeProvider.get());
    }

    public static ParametersFactory create(
            Provider<ConfirmationArgs.ParametersBuilder> builderProvider,
            Provider<CoroutineScope> scopeProvider) {
        return new ParametersFactory(builderProvider, scopeProvider);
    }

    public static ConfirmationArgs provideParameters(ConfirmationArgs.ParametersBuilder builder,
            CoroutineScope scope) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // every ConfirmationArgs obtained through this factory is non-null.
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideParameters(builder, scope));
    }
}
