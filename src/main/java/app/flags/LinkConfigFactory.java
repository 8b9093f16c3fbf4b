/*
 * Dagger factory that returns LinkConfigModule's f_2 on each get(). There is no null check, so a
 * null from the module passes straight through to callers.
 */
package app.flags;

import dagger.internal.Factory;

public final class LinkConfigFactory implements Factory<com.stripe.android.link.f_2> {
  public static LinkConfigFactory create() {
    return LinkConfigHolder.INSTANCE;
  }

  public static com.stripe.android.link.f_2 provideLinkConfig() {
    return LinkConfigModule.INSTANCE.provideLinkConfig();
  }

  @Override
  public com.stripe.android.link.f_2 get() {
    return provideLinkConfig();
  }

  public static final class LinkConfigHolder {
    public static final LinkConfigFactory INSTANCE = new LinkConfigFactory();
  }
}
