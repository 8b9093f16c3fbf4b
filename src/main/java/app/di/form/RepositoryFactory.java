/*
 * Derives a ConfirmationInitializer from the injected ConfirmationArgs by calling
 * FormModule.provideRepository on each get().
 */
package app.di.form;

import confirmation.ConfirmationArgs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryFactory implements Factory<ConfirmationInitializer> {
    public final Provider<ConfirmationArgs> sourceProvider;

    public RepositoryFactory(Provider<ConfirmationArgs> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public ConfirmationInitializer get() {
        return provideRepository(sourceProvider.get());
    }

    public static RepositoryFactory create(Provider<ConfirmationArgs> sourceProvider) {
        return new RepositoryFactory(sourceProvider);
    }

    public static ConfirmationInitializer provideRepository(ConfirmationArgs source) {
        // A null result from the module raises NullPointerException via checkNotNullFromProvides
        // rather than being injected.
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideRepository(source));
    }
}
