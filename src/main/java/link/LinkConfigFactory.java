/*
 * Dagger factory that builds a LinkConfig with its constructor from three inputs, an h_2, a
 * LinkAccountService and a LinkRepository, each taken from its own provider. No module is
 * involved, and because new always yields a non-null object, provideInstance needs no null check.
 */
package link;

import com.stripe.android.link.h_2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import account.LinkAccountService;
import account.LinkRepository;

public final class LinkConfigFactory implements Factory<LinkConfig> {
    public final Provider<h_2> configProvider;

    public final Provider<LinkAccountService> accountProvider;

    public final Provider<LinkRepository> repositoryProvider;

    public LinkConfigFactory(Provider<h_2> configProvider, Provider<LinkAccountService> accountProvider, Provider<LinkRepository> repositoryProvider) {
        this.configProvider = configProvider;
        this.accountProvider = accountProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static LinkConfigFactory create(Provider<h_2> configProvider, Provider<LinkAccountService> accountProvider, Provider<LinkRepository> repositoryProvider) {
        return new LinkConfigFactory(configProvider, accountProvider, repositoryProvider);
    }

    /**
     * Argument order must match the LinkConfig constructor; every call builds a new instance.
     */
    public static LinkConfig provideInstance(h_2 configProvider, LinkAccountService accountProvider, LinkRepository repositoryProvider) {
        return new LinkConfig(configProvider, accountProvider, repositoryProvider);
    }

    @Override
    public LinkConfig get() {
        // Providers are resolved in declaration order on each get().
        return provideInstance(configProvider.get(), accountProvider.get(), repositoryProvider.get());
    }
}
