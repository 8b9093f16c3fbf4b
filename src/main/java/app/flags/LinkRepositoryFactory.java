/*
 * Supplies a LinkAccountHolder that LinkModule builds from a SavedStateHandle and a b_2.b_3
 * argument. Both inputs are read from their providers on each get(). The component wraps those
 * inputs as fixed instances and memoizes this factory, so there it yields one holder per
 * component.
 */
package app.flags;

import account.LinkAccountHolder;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LinkRepositoryFactory implements Factory<LinkAccountHolder> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<com.stripe.android.link.b_2.b_3> savedLinkAccountArgProvider;

  public LinkRepositoryFactory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<com.stripe.android.link.b_2.b_3> savedLinkAccountArgProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.savedLinkAccountArgProvider = savedLinkAccountArgProvider;
  }

  public static LinkRepositoryFactory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<com.stripe.android.link.b_2.b_3> savedLinkAccountArgProvider) {
    return new LinkRepositoryFactory(savedStateHandleProvider, savedLinkAccountArgProvider);
  }

  /**
   * A null result from the module becomes a NullPointerException here rather than a null holder.
   */
  public static LinkAccountHolder provideLinkAccountHolder(SavedStateHandle savedStateHandle,
      com.stripe.android.link.b_2.b_3 savedLinkAccountArg) {
    return Preconditions.checkNotNullFromProvides(
        LinkModule.INSTANCE.provideLinkAccountHolder(savedStateHandle, savedLinkAccountArg));
  }

  @Override
  public LinkAccountHolder get() {
    return provideLinkAccountHolder(savedStateHandleProvider.get(), savedLinkAccountArgProvider.get());
  }
}
