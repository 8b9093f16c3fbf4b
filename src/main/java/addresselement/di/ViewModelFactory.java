package addresselement.di;

import androidx.lifecycle.x0_2;

import injection.Factory;
import injection.Preconditions;
import injection.Provider;

import account.LinkRepository;

/**
 * Each get() resolves the x0_2 provider again and builds the LinkRepository through
 * ProvidersModule.Companion.
 */
public final class ViewModelFactory implements Factory<LinkRepository> {
    public final Provider<x0_2> storeProvider;

    public ViewModelFactory(Provider<x0_2> storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static ViewModelFactory create(Provider<x0_2> storeProvider) {
        return new ViewModelFactory(storeProvider);
    }

    /**
     * The result goes through Preconditions.checkNotNull, so linkRepository must not return null.
     */
    public static LinkRepository provideViewModel(x0_2 storeProvider) {
        return Preconditions.checkNotNull(ProvidersModule.Companion.linkRepository(storeProvider));
    }


    @Override
    public LinkRepository get() {
        return provideViewModel(this.storeProvider.get());
    }
}
