/*
 * Dagger factory that returns LinkModule's work CoroutineContext and checks it is non-null on
 * every call. create() returns the single instance kept in the nested holder, which the JVM
 * initialises on first access.
 */
package app.flags;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineContextFactory implements Factory<CoroutineContext> {
  public static CoroutineContextFactory create() {
    return CoroutineContextHolder.INSTANCE;
  }

  public static CoroutineContext provideWorkContext() {
    return Preconditions.checkNotNullFromProvides(LinkModule.INSTANCE.provideWorkContext());
  }

  @Override
  public CoroutineContext get() {
    return provideWorkContext();
  }

  public static final class CoroutineContextHolder {
    public static final CoroutineContextFactory INSTANCE = new CoroutineContextFactory();
  }
}
