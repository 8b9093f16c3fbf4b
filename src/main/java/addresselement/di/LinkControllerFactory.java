/*
 * Dagger factory that builds a LinkController by passing LinkControllerArgs, fetched from a
 * provider, to the controller method of a stored AddressModule. Each get() fetches fresh args and
 * calls the module again; nothing is cached.
 */
package addresselement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import controller.LinkController;
import controller.LinkControllerArgs;

public final class LinkControllerFactory implements Factory<LinkController> {
    public final AddressModule module;

    public final Provider<LinkControllerArgs> controllerProvider;

    public LinkControllerFactory(AddressModule module, Provider<LinkControllerArgs> controllerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
    }

    public static LinkControllerFactory create(AddressModule module, Provider<LinkControllerArgs> controllerProvider) {
        return new LinkControllerFactory(module, controllerProvider);
    }

    /**
     * The static form takes the module and resolved args explicitly; a null controller triggers
     * NullPointerException from Preconditions.checkNotNull.
     */
    public static LinkController provideController(AddressModule instance, LinkControllerArgs controllerProvider) {
        return Preconditions.checkNotNull(instance.controller(controllerProvider));
    }

    @Override
    public LinkController get() {
        return provideController(this.module, this.controllerProvider.get());
    }
}
