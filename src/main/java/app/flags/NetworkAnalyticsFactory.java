/*
 * Supplies an AnalyticsService from LinkModule, given a Logger and a CoroutineContext taken from
 * providers on each get(). It has the same shape as AnalyticsServiceFactory but delegates to
 * LinkModule instead of AnalyticsModule. The component uses this one, inside a DoubleCheck, for
 * its analyticsServiceProvider.
 */
package app.flags;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.coroutines.CoroutineContext;

import logging.Logger;

import services.AnalyticsService;

public final class NetworkAnalyticsFactory implements Factory<AnalyticsService> {
  public final Provider<Logger> loggerProvider;

  public final Provider<CoroutineContext> coroutineContextProvider;

  public NetworkAnalyticsFactory(Provider<Logger> loggerProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.loggerProvider = loggerProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  public static NetworkAnalyticsFactory create(Provider<Logger> loggerProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new NetworkAnalyticsFactory(loggerProvider, coroutineContextProvider);
  }

  /**
   * A null result from the module raises NullPointerException through checkNotNullFromProvides.
   */
  public static AnalyticsService provideAnalyticsService(Logger logger, CoroutineContext coroutineContext) {
    return Preconditions.checkNotNullFromProvides(
        LinkModule.INSTANCE.provideAnalyticsService(logger, coroutineContext));
  }

  @Override
  public AnalyticsService get() {
    return provideAnalyticsService(loggerProvider.get(), coroutineContextProvider.get());
  }
}
