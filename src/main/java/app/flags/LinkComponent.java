/*
 * Wires the Link feature's Dagger object graph. A builder collects the caller's inputs, checks the
 * required ones and constructs LinkComponentImpl, whose constructor fills every provider field
 * through four initialize methods run in a fixed order. Each later stage reads provider fields set
 * by earlier stages. Bindings wrapped in DoubleCheck are created once per component and shared,
 * while plain factory providers build a new object on every get(). Accessor methods expose these
 * bindings. LinkSubcomponentBuilder creates LinkSubcomponentImpl instances that reuse the parent's
 * configuration and account manager.
 */
package app.flags;

import account.DefaultLinkAccountManager;
import account.DefaultLinkAccountManagerFactory;
import account.DefaultLinkAuth;
import account.DefaultLinkAuthFactory;
import account.LinkAccountHolder;
import account.LinkAccountManager;
import account.LinkAuth;

import activity.LinkActivityViewModel;
import activity.LinkSubcomponent;

import analyticsv2.AnalyticsRequestV2ExecutorFactory;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import appearance.LinkAppearance;

import appinfo.ApplicationIdFactory;

import args.LinkViewModelArgs;

import link.attestation.DefaultLinkAttestationCheck;
import attestationcheck.DefaultLinkAttestationCheckFactory;
import link.attestation.LinkAttestationCheck;

import browser.BrowserManager;
import browser.BrowserManagerFactory;

import browserconfirmation.BrowserConfirmationDefinition;
import browserconfirmation.BrowserConfirmationDefinitionFactory;

import callbacks.AnalyticEventCallback;
import callbacks.CustomPaymentMethodHandler;
import callbacks.ExternalPaymentMethodHandler;

import com.stripe.android.link.WebLinkActivityContract;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import confirmation.ConfirmationDefinition;
import confirmation.ConfirmationHandler;
import confirmation.ConfirmationRegistry;
import confirmation.DefaultConfirmationHandlerFactory;

import createintent.CreateIntentCallback;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import jalsarix.ErrorReporter;
import errors.RealErrorReporter;
import errors.RealErrorReporterFactory;

import gate.DefaultLinkGate;
import gate.DefaultLinkGateFactory;
import gate.LinkGate;

import integrity.IntegrityRequestManager;

import intentconfirmation.ConfirmationTokenInterceptor;
import intentconfirmation.ConfirmationTokenInterceptorFactory;
import intentconfirmation.ConfirmationTokenInterceptorFactoryImpl;
import intentconfirmation.CustomPaymentMethodHandlerFactory;
import intentconfirmation.DeferredIntentInterceptor;
import intentconfirmation.DeferredIntentInterceptorFactory;
import intentconfirmation.DeferredIntentInterceptorFactoryImpl;
import intentconfirmation.ExternalPaymentMethodHandlerFactory;
import intentconfirmation.IntentCallbackFactory;
import intentconfirmation.IntentConfirmationDefinitionFactory;
import intentconfirmation.IntentConfirmationInterceptor;
import intentconfirmation.IntentConfirmationInterceptorFactory;
import intentconfirmation.InterceptorSelector;
import intentconfirmation.InterceptorSelectorFactory;
import intentconfirmation.PaymentMethodInterceptor;
import intentconfirmation.PaymentMethodInterceptorFactory;
import intentconfirmation.PaymentMethodInterceptorFactoryImpl;
import intentconfirmation.SharedTokenInterceptor;
import intentconfirmation.SharedTokenInterceptorFactory;
import intentconfirmation.SharedTokenInterceptorFactoryImpl;

import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import link.LinkActivityTracker;
import link.LinkActivityTrackerFactory;
import app.link.LinkConfiguration;
import link.LinkControllerFactory;
import link.LinkDismissalCoordinator;
import link.LinkDismissalCoordinatorFactory;
import link.LinkLaunchMode;

import linkanalytics.DefaultLinkEventsReporter;
import linkanalytics.DefaultLinkEventsReporterFactory;
import linkanalytics.LinkEventsReporter;

import linkconfirmation.DefaultLinkConfirmationHandler;
import linkconfirmation.DefaultLinkConfirmationHandlerFactoryImpl;
import linkconfirmation.LinkConfirmationHandler;

import linkpassthrough.LinkConfirmationDefinition;
import linkpassthrough.LinkConfirmationDefinitionFactory;

import logging.Logger;

import metrics.AnalyticsContextProvider;
import metrics.AnalyticsContextProviderFactory;
import metrics.DurationProvider;

import networking.NetworkingConfig;
import networking.PaymentAnalyticsRequestFactoryFactory;
import networking.StripeRepositoryFactory;

import redirects.RedirectHandler;

import registry.ConfirmationRegistryFactory;

import repositories.LinkApiRepository;
import repositories.LinkApiRepositoryFactory;
import repositories.LinkRepository;

import requests.AnalyticsRequestV2Executor;
import requests.ApiRequest;
import requests.ApiRequestOptionsFactory;
import requests.DefaultAnalyticsRequestExecutor;
import requests.DefaultAnalyticsRequestExecutorFactory;

import services.AnalyticsService;

import sessions.SessionIdFactory;

import signup.SignupHandler;
import signup.SignupHandlerFactory;
import signup.SignupHandlerFactoryImpl;

import time.DefaultTimeProviderFactory;

import tracking.AnalyticsTracker;
import tracking.DefaultAnalyticsTrackerFactory;
import tracking.DefaultAnalyticsTrackerFactoryFactory;

/**
 * A container for the static builder entry point and the nested builder, component and
 * subcomponent types.
 */
public final class LinkComponent {
  /**
   * Returns a fresh builder on each call, so separate callers never share builder state.
   */
  public static LinkComponentContract.Builder builder() {
    return new LinkComponentBuilder();
  }

  /**
   * Mutable collector for component inputs. Setters return this for chaining. build() may be
   * called more than once, and each call produces a separate component with its own singletons.
   */
  public static final class LinkComponentBuilder implements LinkComponentContract.Builder {
    public LinkConfiguration configuration;

    public LinkAppearance linkAppearance;

    /**
     * A supplier rather than a fixed string. The function itself is passed on to consumers, so the
     * value is taken whenever a consumer invokes it.
     */
    public Function0<String> publishableKeyProvider;

    public Function0<String> stripeAccountIdProvider;

    /**
     * Required. It feeds the create-intent, external and custom payment-method handler providers
     * and the analytic event callback.
     */
    public String ixreTixCallbackIdentifier;

    public Context context;

    public SavedStateHandle savedStateHandle;

    public Integer statusBarColor;

    public Application application;

    public LinkLaunchMode linkLaunchMode;

    public com.stripe.android.link.f_2 linkConfig;

    public com.stripe.android.link.b_2.b_3 savedLinkAccountArg;

    public NetworkingConfig networkingConfig;

    /**
     * Each checkBuilderRequirement throws IllegalStateException naming the class when its field is
     * still null. A missing setter call therefore fails here rather than later inside some
     * provider. The two fields left unchecked end up in nullable providers.
     */
    @Override
    public LinkComponentContract build() {
      // linkAppearance and statusBarColor are optional.
      Preconditions.checkBuilderRequirement(configuration, LinkConfiguration.class);
      Preconditions.checkBuilderRequirement(publishableKeyProvider, Function0.class);
      Preconditions.checkBuilderRequirement(stripeAccountIdProvider, Function0.class);
      Preconditions.checkBuilderRequirement(ixreTixCallbackIdentifier, String.class);
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(linkLaunchMode, LinkLaunchMode.class);
      Preconditions.checkBuilderRequirement(linkConfig, com.stripe.android.link.f_2.class);
      Preconditions.checkBuilderRequirement(savedLinkAccountArg, com.stripe.android.link.b_2.b_3.class);
      Preconditions.checkBuilderRequirement(networkingConfig, NetworkingConfig.class);
      // The argument order must match the LinkComponentImpl constructor. Some arguments share a
      // type, such as the two Function0<String> suppliers, so swapping them would still compile
      // but would wire the wrong key.
      return new LinkComponentImpl(configuration, linkAppearance, publishableKeyProvider, stripeAccountIdProvider,
          ixreTixCallbackIdentifier, context, savedStateHandle, statusBarColor, application, linkLaunchMode,
          linkConfig, savedLinkAccountArg, networkingConfig);
    }

    /**
     * These setters reject null with checkNotNull's NullPointerException at call time. The
     * linkAppearance setter is the one exception.
     */
    @Override
    public LinkComponentBuilder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public LinkComponentBuilder configuration(LinkConfiguration configuration) {
      this.configuration = Preconditions.checkNotNull(configuration);
      return this;
    }

    @Override
    public LinkComponentBuilder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public LinkComponentBuilder savedLinkAccountArg(com.stripe.android.link.b_2.b_3 savedLinkAccountArg) {
      this.savedLinkAccountArg = Preconditions.checkNotNull(savedLinkAccountArg);
      return this;
    }

    @Override
    public LinkComponentBuilder linkLaunchMode(LinkLaunchMode linkLaunchMode) {
      this.linkLaunchMode = Preconditions.checkNotNull(linkLaunchMode);
      return this;
    }

    @Override
    public LinkComponentBuilder linkConfig(com.stripe.android.link.f_2 linkConfig) {
      this.linkConfig = Preconditions.checkNotNull(linkConfig);
      return this;
    }

    /**
     * Stores the value as given, including null; it later becomes a nullable provider.
     */
    @Override
    public LinkComponentBuilder linkAppearance(LinkAppearance linkAppearance) {
      this.linkAppearance = linkAppearance;
      return this;
    }

    @Override
    public LinkComponentBuilder ixreTixCallbackIdentifier(String ixreTixCallbackIdentifier) {
      this.ixreTixCallbackIdentifier = Preconditions.checkNotNull(ixreTixCallbackIdentifier);
      return this;
    }

    @Override
    public LinkComponentBuilder publishableKeyProvider(Function0<String> publishableKeyProvider) {
      this.publishableKeyProvider = Preconditions.checkNotNull(publishableKeyProvider);
      return this;
    }

    @Override
    public LinkComponentBuilder networkingConfig(NetworkingConfig networkingConfig) {
      this.networkingConfig = Preconditions.checkNotNull(networkingConfig);
      return this;
    }

    @Override
    public LinkComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public LinkComponentBuilder stripeAccountIdProvider(Function0<String> stripeAccountIdProvider) {
      this.stripeAccountIdProvider = Preconditions.checkNotNull(stripeAccountIdProvider);
      return this;
    }

    public LinkComponentBuilder() {
    }
  }

  /**
   * Holds one provider per binding, plus the raw inputs that the direct-construction helpers need.
   * Provider fields are assigned only by the four initialize methods the constructor calls, so all
   * of them are set once construction returns.
   */
  public static final class LinkComponentImpl implements LinkComponentContract {
    public Provider<RealErrorReporter> realErrorReporterProvider;

    public Provider<AnalyticsContextProvider> analyticsContextProviderProvider;

    public Provider<ErrorReporter> errorReporterProvider;

    public Provider<com.stripe.android.paymentsheet.analytics.a_2> defaultEventReporterProvider;

    public Provider<LinkApiRepository> linkApiRepositoryProvider;

    /**
     * This provider is memoized, unlike defaultEventReporterProvider, which builds a new reporter
     * on each get(). getEventReporter() and the link controller both read this one, so they share
     * a single reporter.
     */
    public Provider<EventReporter> eventReporterProvider;

    public Provider<LinkRepository> linkRepositoryProvider;

    public Provider<DefaultLinkAttestationCheck> defaultLinkAttestationCheckProvider;

    public Provider<DurationProvider> durationProviderProvider;

    public Provider<LinkAttestationCheck> linkAttestationCheckProvider;

    public Provider<DefaultLinkEventsReporter> defaultLinkEventsReporterProvider;

    public Provider<LinkLaunchMode> linkLaunchModeProvider;

    public Provider<LinkEventsReporter> linkEventsReporterProvider;

    public Provider<BrowserManager> browserManagerProvider;

    public Provider<com.stripe.android.link.f_2> linkConfigProvider;

    public Provider<com.stripe.android.paymentsheet.addresselement.i_2> addressElementProvider;

    public Provider<DefaultLinkGate> defaultLinkGateProvider;

    public SignupHandlerFactory signupHandlerFactory;

    public Provider<LinkGate> linkGateProvider;

    public Provider<SignupHandler.Factory> signupHandlerFactoryProvider;

    public Provider<IntegrityRequestManager> integrityRequestManagerProvider;

    public Provider<com.stripe.android.link.e_2> linkControllerProvider;

    public Provider<String> applicationIdProvider;

    public Provider<LinkDismissalCoordinator> dismissalCoordinatorProvider;

    public Provider<DefaultLinkAuth> defaultLinkAuthProvider;

    public Provider<LinkActivityTracker> activityTrackerProvider;

    public Provider<LinkAuth> linkAuthProvider;

    public Provider<DefaultLinkAccountManager> defaultLinkAccountManagerProvider;

    public Provider<LinkAccountManager> linkAccountManagerProvider;

    public Provider<LinkAppearance> linkAppearanceProvider;

    public Provider<DefaultLinkConfirmationHandler.Factory> defaultLinkConfirmationHandlerFactoryProvider;

    public Provider<LinkConfirmationHandler.Factory> linkConfirmationHandlerFactoryProvider;

    public Provider<DefaultAnalyticsTrackerFactory> defaultAnalyticsTrackerFactoryProvider;

    public Provider<AnalyticsTracker.Factory> analyticsTrackerFactoryProvider;

    /**
     * Provides this component itself, which lets bindings such as the link controller reach back
     * into the graph.
     */
    public Provider<LinkComponentContract> linkComponentProvider;

    public Provider<ConfirmationDefinition<?, ?, ?, ?>> elementConfirmationDefinitionProvider;

    public Provider<String> ixreTixCallbackIdentifierProvider;

    public Provider<CreateIntentCallback> createIntentCallbackProvider;

    public Provider<ExternalPaymentMethodHandler> externalPaymentMethodHandlerProvider;

    public Provider<CustomPaymentMethodHandler> customPaymentMethodHandlerProvider;

    public Provider<ApiRequest.Options> apiRequestOptionsProvider;

    public Provider<IntentConfirmationInterceptor> intentConfirmationInterceptorProvider;

    public DeferredIntentInterceptorFactory deferredIntentInterceptorFactory;

    public Provider<DeferredIntentInterceptor.Factory> deferredIntentInterceptorFactoryProvider;

    public Provider<Boolean> booleanFlagProvider;

    public PaymentMethodInterceptorFactory paymentMethodInterceptorFactory;

    public Provider<PaymentMethodInterceptor.Factory> paymentMethodInterceptorFactoryProvider;

    public Provider<SavedStateHandle> savedStateHandleProvider;

    public ConfirmationTokenInterceptorFactory confirmationTokenInterceptorFactory;

    public Provider<com.stripe.android.link.b_2.b_3> savedLinkAccountArgProvider;

    public Provider<ConfirmationTokenInterceptor.Factory> confirmationTokenInterceptorFactoryProvider;

    public Provider<LinkAccountHolder> linkAccountHolderProvider;

    public SharedTokenInterceptorFactory sharedTokenInterceptorFactory;

    public Provider<LinkConfiguration> configurationProvider;

    public Provider<SharedTokenInterceptor.Factory> sharedTokenInterceptorFactoryProvider;

    public Provider<Application> applicationProvider;

    public Provider<InterceptorSelector> interceptorSelectorProvider;

    public Provider<NetworkingConfig> networkingConfigProvider;

    public com.stripe.android.payments.paymentlauncher.f_2 paymentLauncherFactory;

    public Provider<Function0<String>> publishableKeyProviderProvider;

    public Provider<com.stripe.android.payments.paymentlauncher.d_2> paymentLauncherFactoryProvider;

    public Provider<Function0<String>> stripeAccountIdProviderProvider;

    public Provider<Integer> statusBarColorProvider;

    public Provider<Context> contextProvider;

    public Provider<RedirectHandler> redirectHandlerProvider;

    public Provider<CoroutineContext> coroutineContextProvider;

    public Provider<ConfirmationDefinition<?, ?, ?, ?>> intentConfirmationDefinitionProvider;

    public Provider<Set<String>> productUsageProvider;

    public Provider<BrowserConfirmationDefinition> browserConfirmationDefinitionProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() builds a new PaymentAnalyticsRequestFactory from
     * the context, the key supplier and the product-usage set.
     */
    public Provider<PaymentAnalyticsRequestFactory> jalsaRixRequestFactoryProvider;

    public Provider<LinkConfirmationDefinition> linkConfirmationDefinitionProvider;

    public Provider<Boolean> enableLoggingProvider;

    public Provider<Set<ConfirmationDefinition<?, ?, ?, ?>>> setOfConfirmationDefinitionProvider;

    public Provider<Logger> loggerProvider;

    public Provider<ConfirmationRegistry> confirmationRegistryProvider;

    public Provider<DefaultAnalyticsRequestExecutor> defaultAnalyticsRequestExecutorProvider;

    public Provider<ConfirmationHandler.Factory> confirmationHandlerFactoryProvider;

    public Provider<com.stripe.android.networking.a_2> stripeRepositoryProvider;

    public Provider<EventReporter.Mode> eventReporterModeProvider;

    public Provider<AnalyticsService> analyticsServiceProvider;

    public Provider<AnalyticsRequestV2Executor> analyticsRequestV2ExecutorProvider;

    public Provider<Locale> localeProvider;

    public Provider<AnalyticEventCallback> analyticEventCallbackProvider;

    /**
     * Field initialisers run before the constructor body, so this reference is already set when
     * initialize2 wraps it in linkComponentProvider.
     */
    public final LinkComponentImpl linkComponentImpl = this;

    /**
     * These are the raw inputs kept for accessors and for stripeRepository() and
     * jalsaRixRequestFactory(), which build objects directly instead of going through providers.
     */
    public final LinkConfiguration configuration;

    public final LinkAppearance linkAppearance;

    public final Context context;

    public final Function0<String> publishableKeyProvider;

    public final NetworkingConfig networkingConfig;

    public final SavedStateHandle savedStateHandle;

    public final com.stripe.android.link.f_2 linkConfig;

    /**
     * Returns the memoized address element binding: the same object on every call.
     */
    @Override
    public com.stripe.android.paymentsheet.addresselement.e_2 getAddressElementHandler() {
      return addressElementProvider.get();
    }

    @Override
    public LinkActivityTracker getActivityTracker() {
      return activityTrackerProvider.get();
    }

    @Override
    public LinkConfirmationHandler.Factory getLinkConfirmationHandlerFactory() {
      return linkConfirmationHandlerFactoryProvider.get();
    }

    @Override
    public AnalyticsTracker.Factory getAnalyticsTrackerFactory() {
      return analyticsTrackerFactoryProvider.get();
    }

    /**
     * Returns a new LinkSubcomponentBuilder on each call. Builders hold only a reference back to
     * this component, so any of them works the same.
     */
    @Override
    public LinkSubcomponent.Factory getLinkSubcomponentFactory() {
      return new LinkSubcomponentBuilder(linkComponentImpl);
    }

    @Override
    public SignupHandler.Factory getSignupHandlerFactory() {
      return signupHandlerFactoryProvider.get();
    }

    /**
     * Returns the stored configuration directly. configurationProvider wraps the same object, so
     * both paths give the identical instance.
     */
    @Override
    public LinkConfiguration getConfiguration() {
      return configuration;
    }

    @Override
    public LinkDismissalCoordinator getDismissalCoordinator() {
      return dismissalCoordinatorProvider.get();
    }

    /**
     * Builds a new contract on every call from stripeRepository() and the shared error reporter.
     * The repository here is a fresh instance, separate from any built through
     * stripeRepositoryProvider.
     */
    @Override
    public WebLinkActivityContract getWebLinkActivityContract() {
      return new WebLinkActivityContract(stripeRepository(), errorReporterProvider.get());
    }

    @Override
    public LinkEventsReporter getLinkEventsReporter() {
      return linkEventsReporterProvider.get();
    }

    @Override
    public com.stripe.android.link.e_2 getLinkController() {
      return linkControllerProvider.get();
    }

    /**
     * Takes the same two inputs that defaultAnalyticsRequestExecutorProvider receives, but
     * constructs the executor directly. Each call returns a new executor that reads the memoized
     * logger and coroutine context.
     */
    public final DefaultAnalyticsRequestExecutor defaultAnalyticsRequestExecutor() {
      return new DefaultAnalyticsRequestExecutor(loggerProvider.get(), coroutineContextProvider.get());
    }

    /**
     * First wiring stage. The inputs become InstanceFactory providers. Then shared infrastructure
     * is created in dependency order: coroutine context, product usage, logging, analytics
     * executor, Stripe repository, error reporter, Link repository and events reporter. The later
     * stages read these fields, so this stage must run first.
     */
    public final void initialize(LinkConfiguration configuration, LinkAppearance linkAppearance,
        Function0<String> publishableKeyProvider, Function0<String> stripeAccountIdProvider,
        String ixreTixCallbackIdentifier, Context context, SavedStateHandle savedStateHandle, Integer statusBarColor,
        Application application, LinkLaunchMode linkLaunchMode, com.stripe.android.link.f_2 linkConfig,
        com.stripe.android.link.b_2.b_3 savedLinkAccountArg, NetworkingConfig networkingConfig) {
      // InstanceFactory.create throws NullPointerException for a null instance. The builder has
      // already rejected null for each input wrapped this way.
      this.savedStateHandleProvider = InstanceFactory.create(savedStateHandle);
      this.savedLinkAccountArgProvider = InstanceFactory.create(savedLinkAccountArg);
      // Memoized, so the account holder built from saved state and the saved-account argument is
      // shared by the account manager, the link controller and getLinkAccountHolder().
      this.linkAccountHolderProvider = DoubleCheck.provider(
          LinkRepositoryFactory.create(savedStateHandleProvider, savedLinkAccountArgProvider));
      this.configurationProvider = InstanceFactory.create(configuration);
      this.applicationProvider = InstanceFactory.create(application);
      this.networkingConfigProvider = InstanceFactory.create(networkingConfig);
      this.publishableKeyProviderProvider = InstanceFactory.create(publishableKeyProvider);
      this.stripeAccountIdProviderProvider = InstanceFactory.create(stripeAccountIdProvider);
      this.contextProvider = InstanceFactory.create(context);
      // DoubleCheck gives one thread-safe instance per component, created on first get(). Every
      // later use of coroutineContextProvider sees the same context.
      this.coroutineContextProvider = DoubleCheck.provider(CoroutineContextFactory.create());
      this.productUsageProvider = DoubleCheck.provider(ProductUsageFactory.create());
      // This line comes after contextProvider, publishableKeyProviderProvider and
      // productUsageProvider because create() captures the current field values. Reading a field
      // before its assignment would pass null into the factory, which would fail on the first
      // get().
      this.jalsaRixRequestFactoryProvider = PaymentAnalyticsRequestFactoryFactory.create(contextProvider,
          publishableKeyProviderProvider, productUsageProvider);
      // The logger depends on the memoized enable-logging flag, so both resolve once per
      // component.
      this.enableLoggingProvider = DoubleCheck.provider(EnableLoggingFactory.create());
      this.loggerProvider = DoubleCheck.provider(LoggerFactory.create(enableLoggingProvider));
      this.defaultAnalyticsRequestExecutorProvider = DefaultAnalyticsRequestExecutorFactory.create(loggerProvider,
          coroutineContextProvider);
      // Not wrapped in DoubleCheck, so each get() constructs a new a_2. The raw (Provider) casts
      // here and below drop generic checking so that a provider of one declared type can be passed
      // where another element type is declared.
      this.stripeRepositoryProvider = StripeRepositoryFactory.create(contextProvider, publishableKeyProviderProvider,
          networkingConfigProvider, coroutineContextProvider, productUsageProvider,
          jalsaRixRequestFactoryProvider, (Provider) defaultAnalyticsRequestExecutorProvider, loggerProvider);
      // Uses NetworkAnalyticsFactory, so the service comes from LinkModule and is memoized once
      // per component.
      this.analyticsServiceProvider = DoubleCheck.provider(
          NetworkAnalyticsFactory.create(loggerProvider, coroutineContextProvider));
      this.localeProvider = DoubleCheck.provider(LocaleFactory.create());
      // Unscoped. errorReporterProvider memoizes it, and every consumer in this component takes
      // errorReporterProvider, so they all share one reporter.
      this.realErrorReporterProvider = RealErrorReporterFactory.create((Provider) defaultAnalyticsRequestExecutorProvider,
          (Provider) jalsaRixRequestFactoryProvider);
      this.errorReporterProvider = DoubleCheck.provider((Provider) realErrorReporterProvider);
      // Needs the Stripe repository, analytics service, locale and error reporter, so it is built
      // after all of them. linkRepositoryProvider then shares one LinkApiRepository as the
      // LinkRepository.
      this.linkApiRepositoryProvider = LinkApiRepositoryFactory.create(applicationProvider, networkingConfigProvider,
          publishableKeyProviderProvider, stripeAccountIdProviderProvider, (Provider) stripeRepositoryProvider,
          analyticsServiceProvider, coroutineContextProvider, localeProvider, errorReporterProvider);
      this.linkRepositoryProvider = DoubleCheck.provider((Provider) linkApiRepositoryProvider);
      this.durationProviderProvider = DoubleCheck.provider(DurationProviderFactory.create());
      // Unscoped, then memoized as linkEventsReporterProvider. initialize2's account manager reads
      // that field, which is why it is set in this first stage.
      this.defaultLinkEventsReporterProvider = DefaultLinkEventsReporterFactory.create(
          (Provider) defaultAnalyticsRequestExecutorProvider, jalsaRixRequestFactoryProvider,
          errorReporterProvider, coroutineContextProvider, loggerProvider, durationProviderProvider);
      this.linkEventsReporterProvider = DoubleCheck.provider((Provider) defaultLinkEventsReporterProvider);
    }

    /**
     * Second stage: the Link gate, authentication, account manager, the confirmation handler and
     * analytics tracker factories, the self-provider, intent callbacks and the deferred-intent
     * interceptor. It reads configurationProvider, linkRepositoryProvider, errorReporterProvider
     * and other fields set by initialize, so it must follow it.
     */
    public final void initialize2(LinkConfiguration configuration, LinkAppearance linkAppearance,
        Function0<String> publishableKeyProvider, Function0<String> stripeAccountIdProvider,
        String ixreTixCallbackIdentifier, Context context, SavedStateHandle savedStateHandle, Integer statusBarColor,
        Application application, LinkLaunchMode linkLaunchMode, com.stripe.android.link.f_2 linkConfig,
        com.stripe.android.link.b_2.b_3 savedLinkAccountArg, NetworkingConfig networkingConfig) {
      this.linkConfigProvider = InstanceFactory.create(linkConfig);
      // Builds a DefaultLinkGate on each get() from the configuration. linkGateProvider shares one
      // of them as the LinkGate used by auth and the attestation check.
      this.defaultLinkGateProvider = DefaultLinkGateFactory.create(configurationProvider);
      this.linkGateProvider = DoubleCheck.provider((Provider) defaultLinkGateProvider);
      // EventReporterFactory supplies the IntegrityRequestManager. It is not memoized, so each
      // get() builds a new manager from the Application.
      this.integrityRequestManagerProvider = EventReporterFactory.create(applicationProvider);
      this.applicationIdProvider = ApplicationIdFactory.create(applicationProvider);
      this.defaultLinkAuthProvider = DefaultLinkAuthFactory.create(linkGateProvider, linkRepositoryProvider,
          integrityRequestManagerProvider, errorReporterProvider, configurationProvider, applicationIdProvider);
      this.linkAuthProvider = DoubleCheck.provider((Provider) defaultLinkAuthProvider);
      // Memoized next as linkAccountManagerProvider, the single account manager shared by the
      // element and Link confirmation definitions, the attestation check, the link controller, the
      // subcomponent's view model and getLinkAccountManager().
      this.defaultLinkAccountManagerProvider = DefaultLinkAccountManagerFactory.create(linkAccountHolderProvider,
          configurationProvider, linkRepositoryProvider, linkEventsReporterProvider, errorReporterProvider,
          linkConfigProvider, linkAuthProvider);
      this.linkAccountManagerProvider = DoubleCheck.provider((Provider) defaultLinkAccountManagerProvider);
      // Uses createNullable because linkAppearance is null when the builder setter was never
      // called or was given null.
      this.linkAppearanceProvider = InstanceFactory.createNullable(linkAppearance);
      this.defaultLinkConfirmationHandlerFactoryProvider = DefaultLinkConfirmationHandlerFactoryImpl.create(
          configurationProvider, linkAppearanceProvider, loggerProvider);
      // Passes the default handler factory through LinkConfirmationHandlerFactoryBinding and
      // memoizes the result. getLinkConfirmationHandlerFactory() and the link controller therefore
      // share one factory.
      this.linkConfirmationHandlerFactoryProvider = DoubleCheck.provider(
          LinkConfirmationHandlerFactoryBinding.create(defaultLinkConfirmationHandlerFactoryProvider));
      // Uses the same unscoped-then-memoized pairing for the analytics tracker factory that
      // getAnalyticsTrackerFactory() returns.
      this.defaultAnalyticsTrackerFactoryProvider = DefaultAnalyticsTrackerFactoryFactory.create(contextProvider,
          productUsageProvider, networkingConfigProvider, (Provider) defaultAnalyticsRequestExecutorProvider);
      this.analyticsTrackerFactoryProvider = DoubleCheck.provider((Provider) defaultAnalyticsTrackerFactoryProvider);
      // Wraps this component. It is assigned here so that initialize4 can pass it to
      // LinkControllerFactory.
      this.linkComponentProvider = InstanceFactory.create(linkComponentImpl);
      // The raw cast passes the memoized LinkAccountManager provider where ElementFactory declares
      // Provider<DefaultLinkAccountManager>.
      this.elementConfirmationDefinitionProvider = ElementFactory.create((Provider) linkAccountManagerProvider);
      this.ixreTixCallbackIdentifierProvider = InstanceFactory.create(ixreTixCallbackIdentifier);
      // The create-intent callback and the external and custom payment-method handlers are all
      // built from the same identifier provider.
      this.createIntentCallbackProvider = IntentCallbackFactory.create(ixreTixCallbackIdentifierProvider);
      this.externalPaymentMethodHandlerProvider = ExternalPaymentMethodHandlerFactory.create(
          ixreTixCallbackIdentifierProvider);
      this.customPaymentMethodHandlerProvider = CustomPaymentMethodHandlerFactory.create(
          ixreTixCallbackIdentifierProvider);
      // Shared by the intent, deferred, payment-method, confirmation-token and shared-token
      // interceptors.
      this.apiRequestOptionsProvider = ApiRequestOptionsFactory.create(publishableKeyProviderProvider,
          stripeAccountIdProviderProvider);
      this.intentConfirmationInterceptorProvider = IntentConfirmationInterceptorFactory.create(
          createIntentCallbackProvider, externalPaymentMethodHandlerProvider, customPaymentMethodHandlerProvider,
          errorReporterProvider, apiRequestOptionsProvider);
      // Kept as a field, then wrapped by createFactoryProvider into a provider of
      // DeferredIntentInterceptor.Factory for the interceptor selector. The same two steps recur
      // for the payment-method, confirmation-token, shared-token and signup factories.
      this.deferredIntentInterceptorFactory = DeferredIntentInterceptorFactory.create(apiRequestOptionsProvider);
      this.deferredIntentInterceptorFactoryProvider = DeferredIntentInterceptorFactoryImpl.createFactoryProvider(
          deferredIntentInterceptorFactory);
      // Memoized flag that the payment-method interceptor factory reads in initialize3, so it must
      // be set here first.
      this.booleanFlagProvider = DoubleCheck.provider(BooleanFactory.create());
    }

    /**
     * Third stage: interceptor factories and the selector, the payment launcher, the four
     * confirmation definitions collected into a set, the confirmation registry and handler
     * factory, the event reporter and the attestation check. It relies on
     * stripeRepositoryProvider, booleanFlagProvider and linkAccountManagerProvider from earlier
     * stages.
     */
    public final void initialize3(LinkConfiguration configuration, LinkAppearance linkAppearance,
        Function0<String> publishableKeyProvider, Function0<String> stripeAccountIdProvider,
        String ixreTixCallbackIdentifier, Context context, SavedStateHandle savedStateHandle, Integer statusBarColor,
        Application application, LinkLaunchMode linkLaunchMode, com.stripe.android.link.f_2 linkConfig,
        com.stripe.android.link.b_2.b_3 savedLinkAccountArg, NetworkingConfig networkingConfig) {
      // Combines the unscoped Stripe repository, taken through a raw cast, with the shared request
      // options and the memoized flag.
      this.paymentMethodInterceptorFactory = PaymentMethodInterceptorFactory.create((Provider) stripeRepositoryProvider,
          apiRequestOptionsProvider, booleanFlagProvider);
      this.paymentMethodInterceptorFactoryProvider = PaymentMethodInterceptorFactoryImpl.createFactoryProvider(
          paymentMethodInterceptorFactory);
      this.confirmationTokenInterceptorFactory = ConfirmationTokenInterceptorFactory.create(contextProvider,
          (Provider) stripeRepositoryProvider, apiRequestOptionsProvider);
      this.confirmationTokenInterceptorFactoryProvider = ConfirmationTokenInterceptorFactoryImpl.createFactoryProvider(
          confirmationTokenInterceptorFactory);
      this.sharedTokenInterceptorFactory = SharedTokenInterceptorFactory.create(errorReporterProvider,
          (Provider) stripeRepositoryProvider, apiRequestOptionsProvider);
      this.sharedTokenInterceptorFactoryProvider = SharedTokenInterceptorFactoryImpl.createFactoryProvider(
          sharedTokenInterceptorFactory);
      // Gathers all five interceptor sources. It is unscoped, so each get() yields a new selector.
      this.interceptorSelectorProvider = InterceptorSelectorFactory.create(intentConfirmationInterceptorProvider,
          deferredIntentInterceptorFactoryProvider, paymentMethodInterceptorFactoryProvider,
          confirmationTokenInterceptorFactoryProvider, sharedTokenInterceptorFactoryProvider);
      // Built from the memoized enable-logging flag and product usage. The resulting provider
      // feeds the intent confirmation definition.
      this.paymentLauncherFactory = com.stripe.android.payments.paymentlauncher.f_2.a(enableLoggingProvider,
          productUsageProvider);
      this.paymentLauncherFactoryProvider = com.stripe.android.payments.paymentlauncher.e_2.b(paymentLauncherFactory);
      // Uses createNullable so that a null statusBarColor is accepted.
      this.statusBarColorProvider = InstanceFactory.createNullable(statusBarColor);
      this.redirectHandlerProvider = DoubleCheck.provider(RedirectHandlerFactory.create(contextProvider));
      // The raw cast passes the selector provider where another generic type is declared. The
      // definition also takes the payment launcher, the status bar color and the memoized redirect
      // handler.
      this.intentConfirmationDefinitionProvider = IntentConfirmationDefinitionFactory.create(
          (Provider) interceptorSelectorProvider, paymentLauncherFactoryProvider, statusBarColorProvider,
          redirectHandlerProvider);
      // Built from the shared error reporter, a time provider created here, the key supplier and
      // product usage.
      this.browserConfirmationDefinitionProvider = BrowserConfirmationDefinitionFactory.create(errorReporterProvider,
          DefaultTimeProviderFactory.create(), publishableKeyProviderProvider, productUsageProvider);
      this.linkConfirmationDefinitionProvider = LinkConfirmationDefinitionFactory.create(linkAccountManagerProvider);
      // builder(4, 0) sizes the builder for four single providers and no collection providers.
      // Each get() resolves all four unscoped providers, so every resolution builds new definition
      // objects and returns them as a set.
      this.setOfConfirmationDefinitionProvider = SetFactory.<ConfirmationDefinition<?, ?, ?, ?>>builder(4, 0)
          .addProvider(elementConfirmationDefinitionProvider)
          .addProvider(intentConfirmationDefinitionProvider)
          .addProvider(browserConfirmationDefinitionProvider)
          .addProvider(linkConfirmationDefinitionProvider)
          .build();
      // Unscoped: each get() builds a registry from a freshly resolved definition set.
      this.confirmationRegistryProvider = ConfirmationRegistryFactory.create(setOfConfirmationDefinitionProvider);
      // Unscoped: each get() yields a new ConfirmationHandler.Factory over the registry, saved
      // state, error reporter and work context. The link controller receives it through a raw
      // cast.
      this.confirmationHandlerFactoryProvider = DefaultConfirmationHandlerFactory.create(confirmationRegistryProvider,
          savedStateHandleProvider, errorReporterProvider, coroutineContextProvider);
      this.eventReporterModeProvider = DoubleCheck.provider(EventReporterModeFactory.create());
      this.analyticsRequestV2ExecutorProvider = AnalyticsRequestV2ExecutorFactory.create(contextProvider,
          coroutineContextProvider, loggerProvider);
      this.analyticEventCallbackProvider = AnalyticEventCallbackFactory.create(ixreTixCallbackIdentifierProvider);
      this.analyticsContextProviderProvider = AnalyticsContextProviderFactory.create(contextProvider);
      // The event reporter takes ten inputs, including a SessionIdFactory created here and the
      // analytics context provider. Only the EventReporter-typed provider is memoized.
      this.defaultEventReporterProvider = com.stripe.android.paymentsheet.analytics.b_2.a(contextProvider,
          eventReporterModeProvider, (Provider) defaultAnalyticsRequestExecutorProvider,
          analyticsRequestV2ExecutorProvider, jalsaRixRequestFactoryProvider, durationProviderProvider,
          analyticEventCallbackProvider, coroutineContextProvider, SessionIdFactory.create(),
          (Provider) analyticsContextProviderProvider);
      this.eventReporterProvider = DoubleCheck.provider((Provider) defaultEventReporterProvider);
      // Uses the gate, integrity manager, account manager, configuration, error reporter and work
      // context. It is memoized as linkAttestationCheckProvider for the link controller.
      this.defaultLinkAttestationCheckProvider = DefaultLinkAttestationCheckFactory.create(linkGateProvider,
          integrityRequestManagerProvider, linkAccountManagerProvider, configurationProvider, errorReporterProvider,
          coroutineContextProvider);
      this.linkAttestationCheckProvider = DoubleCheck.provider((Provider) defaultLinkAttestationCheckProvider);
    }

    /**
     * Last stage: launch mode, browser manager, address element, signup handler factory, the
     * dismissal coordinator, the activity tracker, and the link controller, which consumes
     * fourteen providers. Those providers are set in the earlier stages and at the start of this
     * one, so this stage runs last.
     */
    public final void initialize4(LinkConfiguration configuration, LinkAppearance linkAppearance,
        Function0<String> publishableKeyProvider, Function0<String> stripeAccountIdProvider,
        String ixreTixCallbackIdentifier, Context context, SavedStateHandle savedStateHandle, Integer statusBarColor,
        Application application, LinkLaunchMode linkLaunchMode, com.stripe.android.link.f_2 linkConfig,
        com.stripe.android.link.b_2.b_3 savedLinkAccountArg, NetworkingConfig networkingConfig) {
      this.linkLaunchModeProvider = InstanceFactory.create(linkLaunchMode);
      // The browser manager and address element are memoized, so the link controller,
      // getBrowserManager() and getAddressElementHandler() see the same instances.
      this.browserManagerProvider = DoubleCheck.provider(BrowserManagerFactory.create());
      this.addressElementProvider = DoubleCheck.provider(AddressElementFactory.create());
      // Reads the configuration and the linkConfig instance provider. The next line wraps the
      // factory so callers receive it as SignupHandler.Factory.
      this.signupHandlerFactory = SignupHandlerFactory.create(configurationProvider, linkConfigProvider);
      this.signupHandlerFactoryProvider = SignupHandlerFactoryImpl.createFactoryProvider(signupHandlerFactory);
      // Memoized once per component, and getLinkController() returns this shared controller. Its
      // inputs include this component, reached through linkComponentProvider.
      this.linkControllerProvider = DoubleCheck.provider(LinkControllerFactory.create(linkComponentProvider,
          (Provider) confirmationHandlerFactoryProvider, linkConfirmationHandlerFactoryProvider,
          linkAccountManagerProvider, linkAccountHolderProvider, eventReporterProvider, configurationProvider,
          linkAttestationCheckProvider, savedStateHandleProvider, linkLaunchModeProvider, browserManagerProvider,
          linkConfigProvider, (Provider) addressElementProvider, signupHandlerFactoryProvider));
      // Both are memoized and take no inputs, so their getters return the same coordinator and
      // tracker for the component's lifetime.
      this.dismissalCoordinatorProvider = DoubleCheck.provider(LinkDismissalCoordinatorFactory.create());
      this.activityTrackerProvider = DoubleCheck.provider(LinkActivityTrackerFactory.create());
    }

    /**
     * Mirrors jalsaRixRequestFactoryProvider but reads the stored fields directly. If one
     * changes, the other must change to match.
     */
    public final PaymentAnalyticsRequestFactory jalsaRixRequestFactory() {
      // Each call builds a new factory from the stored context and key supplier plus the memoized
      // product-usage set.
      return new PaymentAnalyticsRequestFactory(context, publishableKeyProvider, productUsageProvider.get());
    }

    /**
     * Constructs a new a_2 on each call from the same eight inputs that StripeRepositoryFactory
     * receives. It reads the stored fields where the provider version uses InstanceFactory
     * wrappers.
     */
    public final com.stripe.android.networking.a_2 stripeRepository() {
      return new com.stripe.android.networking.a_2(context, publishableKeyProvider, networkingConfig,
          coroutineContextProvider.get(), productUsageProvider.get(), jalsaRixRequestFactory(),
          defaultAnalyticsRequestExecutor(), loggerProvider.get());
    }

    /**
     * May return null, because linkAppearance is optional in the builder.
     */
    @Override
    public LinkAppearance getLinkAppearance() {
      return linkAppearance;
    }

    @Override
    public SavedStateHandle getSavedStateHandle() {
      return savedStateHandle;
    }

    @Override
    public BrowserManager getBrowserManager() {
      return browserManagerProvider.get();
    }

    @Override
    public Logger getLogger() {
      return loggerProvider.get();
    }

    @Override
    public EventReporter getEventReporter() {
      return eventReporterProvider.get();
    }

    @Override
    public com.stripe.android.link.f_2 getLinkConfig() {
      return linkConfig;
    }

    /**
     * Returns the single memoized account manager, which the subcomponent's view models also use.
     */
    @Override
    public LinkAccountManager getLinkAccountManager() {
      return linkAccountManagerProvider.get();
    }

    @Override
    public LinkAccountHolder getLinkAccountHolder() {
      return linkAccountHolderProvider.get();
    }

    /**
     * Stores the raw inputs first, because the helper methods read them. It then runs the four
     * initialize stages in order, each depending on fields the previous ones set.
     * DoubleCheck-wrapped bindings are built lazily on first get(), not here.
     */
    public LinkComponentImpl(LinkConfiguration configuration, LinkAppearance linkAppearance,
        Function0<String> publishableKeyProvider, Function0<String> stripeAccountIdProvider,
        String ixreTixCallbackIdentifier, Context context, SavedStateHandle savedStateHandle, Integer statusBarColor,
        Application application, LinkLaunchMode linkLaunchMode, com.stripe.android.link.f_2 linkConfig,
        com.stripe.android.link.b_2.b_3 savedLinkAccountArg, NetworkingConfig networkingConfig) {
      this.configuration = configuration;
      this.linkAppearance = linkAppearance;
      this.context = context;
      this.publishableKeyProvider = publishableKeyProvider;
      this.networkingConfig = networkingConfig;
      this.savedStateHandle = savedStateHandle;
      this.linkConfig = linkConfig;
      initialize(configuration, linkAppearance, publishableKeyProvider, stripeAccountIdProvider,
          ixreTixCallbackIdentifier, context, savedStateHandle, statusBarColor, application, linkLaunchMode,
          linkConfig, savedLinkAccountArg, networkingConfig);
      initialize2(configuration, linkAppearance, publishableKeyProvider, stripeAccountIdProvider,
          ixreTixCallbackIdentifier, context, savedStateHandle, statusBarColor, application, linkLaunchMode,
          linkConfig, savedLinkAccountArg, networkingConfig);
      initialize3(configuration, linkAppearance, publishableKeyProvider, stripeAccountIdProvider,
          ixreTixCallbackIdentifier, context, savedStateHandle, statusBarColor, application, linkLaunchMode,
          linkConfig, savedLinkAccountArg, networkingConfig);
      initialize4(configuration, linkAppearance, publishableKeyProvider, stripeAccountIdProvider,
          ixreTixCallbackIdentifier, context, savedStateHandle, statusBarColor, application, linkLaunchMode,
          linkConfig, savedLinkAccountArg, networkingConfig);
    }
  }

  /**
   * Child scope holding the view-model arguments and the user-input callback. It has no providers
   * of its own and draws shared bindings from the parent component.
   */
  public static final class LinkSubcomponentImpl implements LinkSubcomponent {
    public final LinkSubcomponentImpl linkSubcomponentImpl = this;

    public final LinkComponentImpl linkComponentImpl;

    public final LinkViewModelArgs args;

    public final Function1<? super com.stripe.android.link.d_2, Unit> onUserInput;

    /**
     * Builds a new LinkActivityViewModel on each call. It pairs this subcomponent's args and
     * onUserInput with the parent's configuration and memoized account manager.
     */
    @Override
    public LinkActivityViewModel getLinkActivityViewModel() {
      return new LinkActivityViewModel(args, linkComponentImpl.configuration,
          linkComponentImpl.linkAccountManagerProvider.get(), onUserInput);
    }

    public LinkSubcomponentImpl(LinkComponentImpl linkComponentImpl, LinkViewModelArgs args,
        Function1<? super com.stripe.android.link.d_2, Unit> onUserInput) {
      this.linkComponentImpl = linkComponentImpl;
      this.args = args;
      this.onUserInput = onUserInput;
    }
  }

  /**
   * Each create() checks both arguments and returns a new LinkSubcomponentImpl bound to the same
   * parent.
   */
  public static final class LinkSubcomponentBuilder implements LinkSubcomponent.Factory {
    public final LinkComponentImpl linkComponentImpl;

    @Override
    public LinkSubcomponent create(LinkViewModelArgs args,
        Function1<? super com.stripe.android.link.d_2, Unit> onUserInput) {
      // A null args or onUserInput fails here with NullPointerException before any subcomponent
      // exists.
      Preconditions.checkNotNull(args);
      Preconditions.checkNotNull(onUserInput);
      return new LinkSubcomponentImpl(linkComponentImpl, args, onUserInput);
    }

    public LinkSubcomponentBuilder(LinkComponentImpl linkComponentImpl) {
      this.linkComponentImpl = linkComponentImpl;
    }
  }
}
