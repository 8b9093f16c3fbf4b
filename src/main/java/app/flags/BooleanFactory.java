/*
 * Dagger factory for a boolean flag that LinkModule reads on every get() and that is boxed to
 * Boolean. One shared instance is reached through the holder class.
 */
package app.flags;

import dagger.internal.Factory;

public final class BooleanFactory implements Factory<Boolean> {
  public static BooleanFactory create() {
    return BooleanHolder.INSTANCE;
  }

  public static boolean provideBooleanFlag() {
    return LinkModule.INSTANCE.provideBooleanFlag();
  }

  @Override
  public Boolean get() {
    return provideBooleanFlag();
  }

  public static final class BooleanHolder {
    public static final BooleanFactory INSTANCE = new BooleanFactory();
  }
}
