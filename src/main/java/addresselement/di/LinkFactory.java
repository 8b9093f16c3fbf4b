/*
 * Dagger factory for LinkController that needs no module instance: each get() resolves
 * LinkControllerArgs and passes them to the static CommonModule.Companion.linkController.
 */
package addresselement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import controller.LinkController;
import controller.LinkControllerArgs;

public final class LinkFactory implements Factory<LinkController> {
    public final Provider<LinkControllerArgs> controllerProvider;

    public LinkFactory(Provider<LinkControllerArgs> controllerProvider) {
        this.controllerProvider = controllerProvider;
    }

    public static LinkFactory create(Provider<LinkControllerArgs> controllerProvider) {
        return new LinkFactory(controllerProvider);
    }

    public static LinkController provideLink(LinkControllerArgs controllerProvider) {
        // Preconditions.checkNotNull turns a null controller into an immediate
        // NullPointerException.
        return Preconditions.checkNotNull(CommonModule.Companion.linkController(controllerProvider));
    }


    @Override
    public LinkController get() {
        // The provider is consulted on every call.
        return provideLink(this.controllerProvider.get());
    }
}
