/*
 * Builds the ConfirmationDefinition that LinkModule derives from a DefaultLinkAccountManager. The
 * manager is fetched from its provider on each get(). Whether callers share one manager therefore
 * depends on how the supplying component scopes that provider.
 */
package app.flags;

import account.DefaultLinkAccountManager;

import confirmation.ConfirmationDefinition;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ElementFactory implements Factory<ConfirmationDefinition<?, ?, ?, ?>> {
  public final Provider<DefaultLinkAccountManager> defaultLinkAccountManagerProvider;

  public ElementFactory(Provider<DefaultLinkAccountManager> defaultLinkAccountManagerProvider) {
    this.defaultLinkAccountManagerProvider = defaultLinkAccountManagerProvider;
  }

  public static ElementFactory create(Provider<DefaultLinkAccountManager> defaultLinkAccountManagerProvider) {
    return new ElementFactory(defaultLinkAccountManagerProvider);
  }

  /**
   * A null result from the module becomes a NullPointerException here.
   */
  public static ConfirmationDefinition<?, ?, ?, ?> provideConfirmationDefinition(
      DefaultLinkAccountManager defaultLinkAccountManager) {
    return Preconditions.checkNotNullFromProvides(
        LinkModule.INSTANCE.provideConfirmationDefinition(defaultLinkAccountManager));
  }

  @Override
  public ConfirmationDefinition<?, ?, ?, ?> get() {
    return provideConfirmationDefinition(defaultLinkAccountManagerProvider.get());
  }
}
