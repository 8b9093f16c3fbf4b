/*
 * Dagger factory that wraps a LinkAccountManager, fetched from its provider, in a new LinkService
 * on every get(); construction goes straight through the LinkService constructor with no module or
 * null check.
 */
package link;

import dagger.internal.Factory;
import dagger.internal.Provider;

import account.LinkAccountManager;

public final class ServiceFactory implements Factory<LinkService> {
    public final Provider<LinkAccountManager> serviceProvider;

    public ServiceFactory(Provider<LinkAccountManager> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static ServiceFactory create(Provider<LinkAccountManager> serviceProvider) {
        return new ServiceFactory(serviceProvider);
    }

    public static LinkService provideInstance(LinkAccountManager serviceProvider) {
        return new LinkService(serviceProvider);
    }

    @Override
    public LinkService get() {
        return provideInstance(serviceProvider.get());
    }
}
