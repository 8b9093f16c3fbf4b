/*
 * Dagger Factory<Boolean> whose get() returns static isEnabled(), read from Lazy.instance;
 * getInstance() returns the instance Holder's static initializer builds once.
 */
package app.flags;

import dagger.internal.Factory;

public final class EnabledFlag implements Factory<Boolean> {

  public static EnabledFlag getInstance() {
    return Holder.instance;
  }

  public static boolean isEnabled() {
    return Lazy.instance.isEnabled();
  }

  @Override
  public Boolean get() {
    return isEnabled();
  }

  public static final class Holder {

    public static final EnabledFlag instance;

    static {
      instance = new EnabledFlag();
    }
  }
}
