/*
 * Bridges Android's SavedStateHandle into the injection graph, keeping no state of its own beyond
 * the stored provider.
 */
package app.di.form;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import savedstate.SavedStateRepository;

/**
 * Adapts the SavedStateHandle handle from its provider into a SavedStateRepository through FormModule on each
 * get().
 */
public final class SavedStateFactory implements Factory<SavedStateRepository> {
    public final Provider<SavedStateHandle> handleProvider;

    public SavedStateFactory(Provider<SavedStateHandle> handleProvider) {
        this.handleProvider = handleProvider;
    }

    @Override
    public SavedStateRepository get() {
        // The handle is fetched from the provider at call time, so if the provider is unscoped
        // each get() may wrap a different handle.
        return provideSavedStateRepository(handleProvider.get());
    }

    public static SavedStateFactory create(Provider<SavedStateHandle> handleProvider) {
        return new SavedStateFactory(handleProvider);
    }

    public static SavedStateRepository provideSavedStateRepository(SavedStateHandle handle) {
        // checkNotNullFromProvides throws NullPointerException if FormModule returns null.
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideSavedStateRepository(handle));
    }
}
