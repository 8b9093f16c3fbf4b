package app.di.form;

import androidx.lifecycle.x0_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import savedstate.SavedStateRepository;

/**
 * Adapts the x0_2 handle from its provider into a SavedStateRepository through FormModule on each
 * get().
 */
public final class SavedStateFactory implements Factory<SavedStateRepository> {
    public final Provider<x0_2> handleProvider;

    public SavedStateFactory(Provider<x0_2> handleProvider) {
        this.handleProvider = handleProvider;
    }

    @Override
    public SavedStateRepository get() {
        return provideSavedStateRepository(handleProvider.get());
    }

    public static SavedStateFactory create(Provider<x0_2> handleProvider) {
        return new SavedStateFactory(handleProvider);
    }

    /**
     * Throws if FormModule returns null, so callers never receive a null repository.
     */
    public static SavedStateRepository provideSavedStateRepository(x0_2 handle) {
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideSavedStateRepository(handle));
    }
}
