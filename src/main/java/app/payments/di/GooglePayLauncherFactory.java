/*
 * Dagger factory that builds a GooglePayLauncherViewModel from seven providers. The constructor
 * and create() only store the providers, so nothing is resolved until get(). get() reads every
 * provider once and passes the values to newInstance in field order, so each get() yields a new
 * view model. newInstance can also be called with ready values when no providers are at hand.
 */
package app.payments.di;

import com.stripe.android.googlepaylauncher.n_2;

import app.di.services.ServicesContext;

import selmenix.events.EventReporter2;

import jalsarix.ErrorReporter;

import sheet.FullSdkAvailability;

import reporting.EventReporter;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GooglePayLauncherFactory implements Factory<GooglePayLauncherViewModel> {
  /**
   * The factory never invokes this Function0; the function object itself reaches the view model,
   * and whoever holds it decides when to evaluate it.
   */
  public final Provider<Function0<Boolean>> isEnabledProvider;

  /**
   * Likewise handed on uncalled: a function from ServicesContext to n_2.
   */
  public final Provider<Function1<ServicesContext, n_2>> launcherFactoryProvider;

  public final Provider<FullSdkAvailability> configProvider;

  public final Provider<EventReporter> eventReporterProvider;

  public final Provider<EventReporter2> paymentRepositoryProvider;

  public final Provider<ErrorReporter> analyticsProvider;

  public final Provider<CoroutineContext> workContextProvider;

  public GooglePayLauncherFactory(Provider<Function0<Boolean>> isEnabledProvider,
      Provider<Function1<ServicesContext, n_2>> launcherFactoryProvider,
      Provider<FullSdkAvailability> configProvider,
      Provider<EventReporter> eventReporterProvider,
      Provider<EventReporter2> paymentRepositoryProvider,
      Provider<ErrorReporter> analyticsProvider,
      Provider<CoroutineContext> workContextProvider) {
    this.isEnabledProvider = isEnabledProvider;
    this.launcherFactoryProvider = launcherFactoryProvider;
    this.configProvider = configProvider;
    this.eventReporterProvider = eventReporterProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.workContextProvider = workContextProvider;
  }

  @Override
  public GooglePayLauncherViewModel get() {
    // Provider values are fetched in the same order as newInstance's parameters; whether a
    // provider returns a new object on each call depends on how it is scoped, not on this factory.
    return newInstance(isEnabledProvider.get(), launcherFactoryProvider.get(), configProvider.get(), eventReporterProvider.get(), paymentRepositoryProvider.get(), analyticsProvider.get(), workContextProvider.get());
  }

  /**
   * Static entry point for component code; it only wraps the providers and reads none of them.
   */
  public static GooglePayLauncherFactory create(
      Provider<Function0<Boolean>> isEnabledProvider,
      Provider<Function1<ServicesContext, n_2>> launcherFactoryProvider,
      Provider<FullSdkAvailability> configProvider,
      Provider<EventReporter> eventReporterProvider,
      Provider<EventReporter2> paymentRepositoryProvider,
      Provider<ErrorReporter> analyticsProvider,
      Provider<CoroutineContext> workContextProvider) {
    return new GooglePayLauncherFactory(isEnabledProvider, launcherFactoryProvider, configProvider, eventReporterProvider, paymentRepositoryProvider, analyticsProvider, workContextProvider);
  }

  /**
   * Positional pass-through to the view-model constructor, so the argument order here must match
   * that constructor's.
   */
  public static GooglePayLauncherViewModel newInstance(Function0<Boolean> isEnabled,
      Function1<ServicesContext, n_2> launcherFactory,
      FullSdkAvailability config, EventReporter eventReporter, EventReporter2 paymentRepository,
      ErrorReporter analytics, CoroutineContext workContext) {
    return new GooglePayLauncherViewModel(isEnabled, launcherFactory, config, eventReporter, paymentRepository, analytics, workContext);
  }
}
