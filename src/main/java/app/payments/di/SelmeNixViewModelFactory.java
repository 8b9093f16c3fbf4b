/*
 * Dagger factory that builds a new com.stripe.android.selmenix.b_2 from fifteen dependencies. The
 * constructor and create() only store providers. get() resolves fourteen of them with
 * Provider.get(), passes the PaymentConfiguration provider through unresolved, and hands all
 * fifteen to newInstance in field order. newInstance forwards them positionally to the b_2
 * constructor, so the order in get(), newInstance and that constructor must stay aligned. Fields
 * are matched to parameters by position and type, not by name.
 */
package app.payments.di;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import app.payments.stripe.PaymentConfiguration;

import repository.StripeRepository;

import selmenix.events.EventReporter2;

import confirmation.ConfirmationArgs;

import app.apiinfo.Logger2;

import payment.setup.SheetConfig;

import jalsarix.ErrorReporter;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class SelmeNixViewModelFactory implements Factory<com.stripe.android.selmenix.b_2> {
  public final Provider<Application> application;

  public final Provider<SheetConfig> sheetConfigProvider;

  /**
   * The only provider that get() does not unwrap: the provider object itself is passed, because
   * newInstance expects an s10.a_2<PaymentConfiguration>, so this factory never produces a
   * PaymentConfiguration itself.
   */
  public final Provider<PaymentConfiguration> stripeRepositoryProvider;

  public final Provider<OffersAdapter> paymentConfigProvider;

  public final Provider<VendorsPresenter> eventReporterProvider;

  public final Provider<Logger2> customerAdapterProvider;

  public final Provider<StripeRepository> coroutineScopeProvider;

  public final Provider<EventReporter2> paymentMethodsProvider;

  public final Provider<CoroutineContext> workContextProvider;

  /**
   * Passed on as a function and never invoked here, so the Boolean is computed only by whoever
   * later calls it.
   */
  public final Provider<Function0<Boolean>> isLiveModeProvider;

  /**
   * The set is forwarded as given with no check, so an empty set reaches b_2 unchanged.
   */
  public final Provider<Set<String>> allowedCountriesProvider;

  public final Provider<ConfirmationArgs.ParametersBuilder> configurationProvider;

  public final Provider<SessionManager> sessionProvider;

  public final Provider<ErrorReporter> analyticsProvider;

  /**
   * Resolved on every get() like the others, so each built b_2 receives whatever SavedStateHandle
   * this provider returns at that moment.
   */
  public final Provider<SavedStateHandle> savedStateProvider;

  /**
   * Stores the fifteen providers without reading any; nothing is created until get().
   */
  public SelmeNixViewModelFactory(Provider<Application> application,
      Provider<SheetConfig> sheetConfigProvider,
      Provider<PaymentConfiguration> stripeRepositoryProvider,
      Provider<OffersAdapter> paymentConfigProvider,
      Provider<VendorsPresenter> eventReporterProvider,
      Provider<Logger2> customerAdapterProvider,
      Provider<StripeRepository> coroutineScopeProvider,
      Provider<EventReporter2> paymentMethodsProvider,
      Provider<CoroutineContext> workContextProvider,
      Provider<Function0<Boolean>> isLiveModeProvider,
      Provider<Set<String>> allowedCountriesProvider,
      Provider<ConfirmationArgs.ParametersBuilder> configurationProvider,
      Provider<SessionManager> sessionProvider, Provider<ErrorReporter> analyticsProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.application = application;
    this.sheetConfigProvider = sheetConfigProvider;
    this.stripeRepositoryProvider = stripeRepositoryProvider;
    this.paymentConfigProvider = paymentConfigProvider;
    this.eventReporterProvider = eventReporterProvider;
    this.customerAdapterProvider = customerAdapterProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.paymentMethodsProvider = paymentMethodsProvider;
    this.workContextProvider = workContextProvider;
    this.isLiveModeProvider = isLiveModeProvider;
    this.allowedCountriesProvider = allowedCountriesProvider;
    this.configurationProvider = configurationProvider;
    this.sessionProvider = sessionProvider;
    this.analyticsProvider = analyticsProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public com.stripe.android.selmenix.b_2 get() {
    // Every argument except stripeRepositoryProvider is resolved here, in parameter order; that
    // provider is passed whole because newInstance takes it as an s10.a_2.
    return newInstance(application.get(), sheetConfigProvider.get(), stripeRepositoryProvider, paymentConfigProvider.get(), eventReporterProvider.get(), customerAdapterProvider.get(), coroutineScopeProvider.get(), paymentMethodsProvider.get(), workContextProvider.get(), isLiveModeProvider.get(), allowedCountriesProvider.get(), configurationProvider.get(), sessionProvider.get(), analyticsProvider.get(), savedStateProvider.get());
  }

  /**
   * Static entry point for component code; like the constructor, it only wraps the providers.
   */
  public static SelmeNixViewModelFactory create(Provider<Application> application,
      Provider<SheetConfig> sheetConfigProvider,
      Provider<PaymentConfiguration> stripeRepositoryProvider,
      Provider<OffersAdapter> paymentConfigProvider,
      Provider<VendorsPresenter> eventReporterProvider,
      Provider<Logger2> customerAdapterProvider,
      Provider<StripeRepository> coroutineScopeProvider,
      Provider<EventReporter2> paymentMethodsProvider,
      Provider<CoroutineContext> workContextProvider,
      Provider<Function0<Boolean>> isLiveModeProvider,
      Provider<Set<String>> allowedCountriesProvider,
      Provider<ConfirmationArgs.ParametersBuilder> configurationProvider,
      Provider<SessionManager> sessionProvider, Provider<ErrorReporter> analyticsProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new SelmeNixViewModelFactory(application, sheetConfigProvider, stripeRepositoryProvider, paymentConfigProvider, eventReporterProvider, customerAdapterProvider, coroutineScopeProvider, paymentMethodsProvider, workContextProvider, isLiveModeProvider, allowedCountriesProvider, configurationProvider, sessionProvider, analyticsProvider, savedStateProvider);
  }

  /**
   * Builds b_2 from ready values with no provider lookups, and the arguments go to the b_2
   * constructor in exactly this order.
   */
  public static com.stripe.android.selmenix.b_2 newInstance(Application application,
      SheetConfig sheetConfig, s10.a_2<PaymentConfiguration> stripeRepository,
      OffersAdapter paymentConfig, VendorsPresenter eventReporter, Logger2 customerAdapter,
      StripeRepository coroutineScope, EventReporter2 paymentMethods, CoroutineContext workContext,
      Function0<Boolean> isLiveMode, Set<String> allowedCountries,
      ConfirmationArgs.ParametersBuilder configuration, SessionManager session,
      ErrorReporter analytics, SavedStateHandle savedStateHandle) {
    return new com.stripe.android.selmenix.b_2(application, sheetConfig, stripeRepository, paymentConfig, eventReporter, customerAdapter, coroutineScope, paymentMethods, workContext, isLiveMode, allowedCountries, configuration, session, analytics, savedStateHandle);
  }
}
