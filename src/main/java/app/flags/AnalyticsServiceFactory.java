/*
 * Supplies an AnalyticsService by taking a Logger and a CoroutineContext from two providers and
 * passing them to AnalyticsModule. get() resolves both providers at call time, so every call
 * builds a new service through the module.
 */
package app.flags;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.coroutines.CoroutineContext;

import logging.Logger;

import services.AnalyticsService;

public final class AnalyticsServiceFactory implements Factory<AnalyticsService> {
  public final Provider<Logger> loggerProvider;

  public final Provider<CoroutineContext> coroutineContextProvider;

  public AnalyticsServiceFactory(Provider<Logger> loggerProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.loggerProvider = loggerProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  public static AnalyticsServiceFactory create(Provider<Logger> loggerProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new AnalyticsServiceFactory(loggerProvider, coroutineContextProvider);
  }

  /**
   * Static, so a caller can build the service without a factory instance. checkNotNullFromProvides
   * throws NullPointerException when the module returns null, so a null service is never handed
   * out.
   */
  public static AnalyticsService provideAnalyticsService(Logger logger, CoroutineContext coroutineContext) {
    return Preconditions.checkNotNullFromProvides(
        AnalyticsModule.INSTANCE.provideAnalyticsService(logger, coroutineContext));
  }

  @Override
  public AnalyticsService get() {
    return provideAnalyticsService(loggerProvider.get(), coroutineContextProvider.get());
  }
}
