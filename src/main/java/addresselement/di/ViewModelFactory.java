/*
 * Dagger factory whose product is a LinkRepository: the SavedStateHandle from its provider is the
 * sole input to ProvidersModule.Companion.linkRepository.
 */
package addresselement.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import account.LinkRepository;

/**
 * Each get() resolves the SavedStateHandle provider again and builds the LinkRepository through
 * ProvidersModule.Companion.
 */
public final class ViewModelFactory implements Factory<LinkRepository> {
    /**
     * Source of the SavedStateHandle; this factory holds no other state.
     */
    public final Provider<SavedStateHandle> storeProvider;

    public ViewModelFactory(Provider<SavedStateHandle> storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static ViewModelFactory create(Provider<SavedStateHandle> storeProvider) {
        return new ViewModelFactory(storeProvider);
    }

    public static LinkRepository provideViewModel(SavedStateHandle storeProvider) {
        // A null repository raises NullPointerException via Preconditions.checkNotNull before any
        // consumer sees it.
        return Preconditions.checkNotNull(ProvidersModule.Companion.linkRepository(storeProvider));
    }


    @Override
    public LinkRepository get() {
        return provideViewModel(this.storeProvider.get());
    }
}
