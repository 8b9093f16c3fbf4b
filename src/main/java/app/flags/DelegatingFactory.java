/*
 * Adapts a LinkStateCreator to the LinkStateFactory interface. create() forwards all three
 * arguments unchanged but swaps the first two, because the creator takes the load context before
 * the elements session.
 */
package app.flags;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import linkstate.ElementsSession;
import linkstate.LinkLoadContext;
import linkstate.LinkState;
import linkstate.LinkStateCreator;

public final class DelegatingFactory implements LinkStateFactory {
  public final LinkStateCreator delegateFactory;

  public DelegatingFactory(LinkStateCreator delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get() returns that same adapter.
   */
  public static Provider<LinkStateFactory> createFactoryProvider(LinkStateCreator delegateFactory) {
    return InstanceFactory.create(new DelegatingFactory(delegateFactory));
  }

  @Override
  public LinkState create(ElementsSession elementsSession, LinkLoadContext context, Boolean isLinkEnabledOnBackend) {
    return delegateFactory.create(context, elementsSession, isLinkEnabledOnBackend);
  }
}
