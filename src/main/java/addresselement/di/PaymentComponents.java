/*
 * Wires the payment sheet's object graph by hand, in the Dagger component style. A root component
 * is built from an Application, a SavedStateHandle and a callback identifier, and child components
 * cover one LinkConfiguration, Link confirmation and one payment sheet session. The root
 * constructor assigns its provider fields in three passes (core, Link, analytics), and each pass
 * captures providers set by the passes before it. Providers wrapped in DoubleCheck yield one
 * shared instance per root. Children reach root state only through the static ...Of accessors and
 * are made by builder classes that enforce their required inputs at build time.
 * PaymentSheetSubcomponent gathers nine confirmation definitions into a registry and passes them,
 * with the root singletons, to the sheet object built in createPaymentSheet.
 */
package addresselement.di;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import analyticsv2.AnalyticsRequestV2ExecutorFactory;

import apiclient.AnalyticsRequestFactoryFactory;
import apiclient.NetworkingModule;
import apiclient.RequestSurface;
import apiclient.RequestSurfaceFactory;
import apiclient.StripeApiRepositoryFactory;

import app.apiinfo.Logger2;
import app.core.AppConfig;
import app.core.CoroutineContexts;
import app.core.LocaleFactory;
import app.core.LoggerFactory;
import app.core.WorkContextFactory;
import app.flags.LinkAccountEventsFactory;
import app.flags.LinkComponent;
import app.flags.LinkConfirmationComponent;
import addresselement.di.LinkControllerFactory;
import app.flags.LinkControllerFactoryImpl;
import app.flags.LinkPreferencesFactory;
import app.flags.LinkStateCoordinatorFactory;
import app.payments.stripe.PaymentConfiguration;
import app.util2.ApplicationIdFactory;
import app.util2.ClientInfoProvider;
import app.util2.ClientNameFactory;

import bacs.BacsConfirmationDefinition;
import bacs.DalteTecLauncherFactory;

import callbacks.AnalyticsCallback;
import callbacks.ConfirmationTokenCallback;
import callbacks.CustomPaymentHandler;
import callbacks.PreparePaymentMethodHandler;

import cardaccount.AccountRangeRepositoryFactoryProvider;

import com.stripe.android.link.LinkActivityContract;
import com.stripe.android.link.NativeLinkActivityContract;
import com.stripe.android.link.WebLinkActivityContract;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.shoppay.ShopPayActivityContract;

import confirmation.ConfirmationDefinition;
import confirmation.ConfirmationRegistry;
import confirmation.DefaultConfirmationHandler;

import confirmationregistry.ConfirmationRegistryModule;

import custompayment.CustomPaymentHandlerFactory;

import customer.CustomerRepository;
import customer.DefaultCustomerRepository;
import customer.DefaultCustomerRepositoryFactory;
import customer.PaymentMethodRepository;
import customer.PaymentMethodRepositoryFactory;

import cvc.CvcRecollectionHandler;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;

import errors.ErrorEventLogger;
import errors.ErrorEventLoggerFactory;

import externalpayment.ExternalPaymentConfirmation;
import externalpayment.ExternalPaymentHandlerFactory;

import googlepay.GooglePayLauncherFactory;
import googlepay.GooglePayLauncherFactoryImpl;
import googlepay.GooglePayModule;
import googlepay.GooglePayRepositoryProviderFactory;

import googlepayconfirmation.GooglePayConfirmationDefinition;

import googlepaycore.GooglePayEnvironment;

import intentconfirmation.ConfirmationTokenCallbackFactory;
import intentconfirmation.ConfirmationTokenInterceptor;
import intentconfirmation.ConfirmationTokenInterceptorAssistedFactory;
import intentconfirmation.ConfirmationTokenInterceptorFactoryImpl;
import intentconfirmation.DeferredIntentInterceptor;
import intentconfirmation.DeferredIntentInterceptorAssistedFactory;
import intentconfirmation.DeferredIntentInterceptorFactoryImpl;
import intentconfirmation.IntentCallbackResolver;
import intentconfirmation.IntentConfirmationInterceptors;
import intentconfirmation.IntentConfirmationModule;
import intentconfirmation.IntentCreationCallbackFactory;
import intentconfirmation.IntentFirstInterceptor;
import intentconfirmation.IntentFirstInterceptorAssistedFactory;
import intentconfirmation.IntentFirstInterceptorFactoryImpl;
import intentconfirmation.PreparePaymentMethodHandlerFactory;
import intentconfirmation.SetupIntentInterceptor;
import intentconfirmation.SetupIntentInterceptorAssistedFactory;
import intentconfirmation.SetupIntentInterceptorFactoryImpl;

import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import launcherconfirmation.LauncherConfirmationDefinition;

import launchers.ConfirmationLauncherFactory;

import linkaccount.DefaultLinkAccountManager;
import linkaccount.DefaultLinkAccountManagerFactory;
import linkaccount.DefaultLinkAuth;
import linkaccount.DefaultLinkAuthFactory;
import linkaccount.LinkAccountHolder;
import linkaccount.LinkAccountManager;
import linkaccount.LinkAuth;
import linkaccount.LinkStore;
import linkaccount.LinkStoreFactory;

import linkanalytics.DefaultLinkConfirmationHandler;
import linkanalytics.DefaultLinkConfirmationHandlerFactory;
import linkanalytics.DefaultLinkEventsReporter;
import linkanalytics.DefaultLinkEventsReporterFactory;
import linkanalytics.LinkConfirmationHandler;
import linkanalytics.LinkEventsReporter;

import link.attestation.DefaultLinkAttestationCheck;
import linkattestation.DefaultLinkAttestationCheckFactory;
import link.attestation.LinkAttestationCheck;

import linkconfirmation.LinkConfirmationDefinition;

import linkcontroller.LinkControllerProviderFactory;

import linkcore.LinkActivityContractFactory;
import app.link.LinkConfiguration;
import linkcore.LinkConfigurationCoordinator;
import linkcore.LinkConfigurationCoordinatorFactory;
import linkcore.LinkPaymentLauncherFactory;
import linkcore.NativeLinkActivityContractFactory;
import linkcore.WebLinkActivityContractFactory;

import linkgate.DefaultLinkGate;
import linkgate.DefaultLinkGateFactory;
import linkgate.LinkGate;
import linkgate.LinkGateFactoryProvider;

import linkhelper.DefaultLinkPaymentsHelper;
import linkhelper.DefaultLinkPaymentsHelperFactory;
import linkhelper.LinkPaymentsHelper;

import linkinline.LinkInlineConfirmationModule;

import linkrepository.LinkApiRepository;
import linkrepository.LinkApiRepositoryFactory;
import app.link.LinkRepository;

import linkstate.LinkStateCoordinator;

import jalsarix.AnalyticsErrorReporter;
import jalsarix.AnalyticsErrorReporterFactory;

import paymentflow.PaymentFlowDependencies;

import paymentloader.CustomerLoader;
import paymentloader.CustomerLoaderFactory;
import paymentloader.DefaultIxreTixLoader;
import paymentloader.DefaultIxreTixLoaderFactory;
import paymentloader.LinkConfigurationLoader;
import paymentloader.LinkConfigurationLoaderFactory;
import paymentloader.LinkStateLoader;
import paymentloader.LinkStateLoaderFactory;
import paymentloader.IxreTixLoader;

import paymentsheetcore.ExternalPaymentHandler;
import paymentsheetcore.IntentCreationCallback;
import paymentsheetcore.LinkHandler;
import paymentsheetcore.LinkHandlerFactory;
import paymentsheetcore.PrefsRepository;
import paymentsheetcore.PrefsRepositoryFactoryProvider;
import paymentsheetcore.SessionManager;

import prefs.LinkPreferences;

import reporting.ApplicationLogger;
import reporting.ApplicationLoggerFactory;
import reporting.DurationProvider;

import requests.AnalyticsRequestExecutor;
import requests.AnalyticsRequestExecutorFactory;
import requests.AnalyticsRequestV2Executor;
import requests.ApiRequest;
import requests.RequestOptionsFactory;

import shoppay.ShopPayConfirmationDefinition;

import timing.AnalyticsClockFactory;

/**
 * The raw Provider casts below expose implementation providers under interface types and read the
 * raw providers the accessors return; they are why unchecked and rawtypes warnings are suppressed
 * for the whole class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PaymentComponents {
  // The null SyntheticArgs only selects the chaining constructor, which ignores it, so the result
  // is the same as new RootComponentBuilder().
  public static PaymentComponent.Builder builder() {
    return new RootComponentBuilder(null);
  }

  // Collects the three external inputs of the root graph. Each setter rejects null at once with
  // NullPointerException and returns the builder for chaining. Setters may run in any order, and a
  // later call overwrites an earlier value.
  public static final class RootComponentBuilder implements PaymentComponent.Builder {
    /**
     * These fields stay null until set. Because they are public they can also be assigned
     * directly, which skips the setters' null checks, but build still catches a null as unset.
     */
    public Application application;

    public SavedStateHandle lifecycleOwner;

    public String callbackIdentifier;

    /**
     * Ignores its argument and delegates to the no-argument constructor.
     */
    public RootComponentBuilder(SyntheticArgs syntheticArgs) {
      this();
    }

    @Override
    public RootComponentBuilder setApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public PaymentComponent build() {
      // All three inputs are required. Any that is still null makes build throw
      // IllegalStateException naming the missing type, before any graph object is created.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(lifecycleOwner, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(callbackIdentifier, String.class);
      // Every build creates fresh module objects and a new RootComponent, so two builds never
      // share singletons. The trailing null only selects the delegating constructor.
      return new RootComponent(new NetworkingModule(), new GooglePayModule(), new CoroutineContexts(), new AppConfig(), new ClientInfoProvider(), new PaymentSheetModule(), application, lifecycleOwner, callbackIdentifier, null);
    }

    @Override
    public RootComponentBuilder setCallbackIdentifier(String callbackIdentifier) {
      this.callbackIdentifier = Preconditions.checkNotNull(callbackIdentifier);
      return this;
    }

    @Override
    public RootComponentBuilder setLifecycleOwner(SavedStateHandle lifecycleOwner) {
      this.lifecycleOwner = Preconditions.checkNotNull(lifecycleOwner);
      return this;
    }

    public RootComponentBuilder() {
    }
  }

  // Holds the root graph. The provider fields are public and mutable, and only the three
  // initialize passes run from the constructor assign them. Child components read them through the
  // static accessors below, not directly. The final fields keep the raw inputs for the create
  // methods and accessors that build objects without a provider.
  public static final class RootComponent implements PaymentComponent {
    public Provider<com.stripe.android.networking.a_2> stripeRepositoryProvider;

    public Provider<String> clientNameProvider;

    public Provider<String> applicationIdProvider;

    public Provider<PaymentMethodRepository> paymentMethodRepositoryProvider;

    public Provider<DefaultCustomerRepository> customerRepositoryProvider;

    public Provider<LinkComponent.Builder> linkComponentBuilderProvider;

    public Provider<com.stripe.android.link.m_2> linkConfigurationCoordinatorProvider;

    public Provider<LinkConfigurationLoader> linkConfigurationLoaderProvider;

    public Provider<CustomerLoader> customerLoaderProvider;

    public Provider<LinkStore> linkStoreProvider;

    public Provider<LinkStateLoader> linkStateLoaderProvider;

    public Provider<Function0<String>> stripeAccountIdProvider;

    public Provider<Locale> localeProvider;

    public Provider<LinkRepository> moduleLinkRepositoryProvider;

    public Provider<DefaultLinkPaymentsHelper> defaultLinkPaymentsHelperProvider;

    public Provider<LinkPaymentsHelper> linkPaymentsHelperProvider;

    public Provider<ErrorEventLogger> errorEventLoggerProvider;

    public Provider<CvcRecollectionHandler> cvcRecollectionHandlerProvider;

    public Provider<LinkPreferences> linkPreferencesProvider;

    public Provider<DefaultIxreTixLoader> ixreTixLoaderProvider;

    public Provider<LinkHandler> linkHandlerProvider;

    public Provider<Boolean> featureFlagProvider;

    public Provider<LinkConfirmationComponent.Builder> linkConfirmationComponentBuilderProvider;

    public Provider<NativeLinkActivityContract> nativeLinkActivityContractProvider;

    public Provider<WebLinkActivityContract> webLinkActivityContractProvider;

    public Provider<LinkActivityContract> linkActivityContractProvider;

    public Provider<com.stripe.android.link.h_2> linkPaymentLauncherProvider;

    public Provider<SavedStateHandle> lifecycleOwnerProvider;

    public Provider<LinkAccountHolder> linkAccountHolderProvider;

    public Provider<DefaultLinkEventsReporter> defaultLinkEventsReporterProvider;

    public Provider<LinkEventsReporter> linkEventsReporterProvider;

    public Provider<Application> applicationProvider;

    public Provider<LinkStateCoordinator> linkStateCoordinatorProvider;

    public Provider<EventReporter.Mode> eventModeProvider;

    public Provider<LinkApiRepository> linkApiRepositoryProvider;

    public Provider<Boolean> enableLoggingProvider;

    public Provider<LinkRepository> linkRepositoryProvider;

    public Provider<Logger2> logger2Provider;

    public Provider<CoroutineContext> coroutineContextProvider;

    public Provider<AnalyticsRequestExecutor> analyticsRequestExecutorProvider;

    public Provider<AnalyticsRequestV2Executor> analyticsRequestV2ExecutorProvider;

    public Provider<PaymentConfiguration> paymentConfigurationProvider;

    public Provider<Function0<String>> publishableKeyProvider;

    public Provider<Set<String>> productUsageProvider;

    public Provider<PaymentAnalyticsRequestFactory> analyticsRequestFactoryProvider;

    public Provider<DurationProvider> durationProviderProvider;

    public Provider<String> callbackIdentifierProvider;

    public Provider<AnalyticsCallback> analyticsCallbackProvider;

    public Provider<ApplicationLogger> applicationLoggerProvider;

    public Provider<com.stripe.android.paymentsheet.analytics.a_2> eventReporterFactoryProvider;

    public Provider<EventReporter> eventReporterProvider;

    public Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider;

    public Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider;

    public Provider<Function1<GooglePayEnvironment, com.stripe.android.googlepaylauncher.n_2>> googlePayRepositoryFactoryProvider;

    public Provider<RequestSurface> requestSurfaceProvider;

    /**
     * Passed to child builders so they bind to this exact root and share its memoized instances.
     */
    public final RootComponent self = this;

    public final Application application;

    public final SavedStateHandle lifecycleOwner;

    public final String callbackIdentifier;

    /**
     * Kept because createPaymentFlowDependencies asks this module for a request surface directly
     * instead of going through requestSurfaceProvider.
     */
    public final NetworkingModule sdkModule;

    public RootComponent(NetworkingModule sdkModule, GooglePayModule stripeSdkModule, CoroutineContexts coroutineContexts, AppConfig appConfig, ClientInfoProvider clientInfoProvider, PaymentSheetModule paymentSheetModule, Application application, SavedStateHandle lifecycleOwner, String callbackIdentifier, SyntheticArgs syntheticArgs) {
      this(sdkModule, stripeSdkModule, coroutineContexts, appConfig, clientInfoProvider, paymentSheetModule, application, lifecycleOwner, callbackIdentifier);
    }

    /**
     * Static accessors used by the child components. They return raw Provider types, so callers
     * cast what get returns, for example (EventReporter) in createPaymentSheet. A field read
     * through them before the constructor's passes finish would still be null.
     */
    public static Provider coroutineContextProviderOf(RootComponent rootComponent) {
      return rootComponent.coroutineContextProvider;
    }

    public static Provider linkAccountHolderProviderOf(RootComponent rootComponent) {
      return rootComponent.linkAccountHolderProvider;
    }

    public static Provider analyticsErrorReporterProviderOf(RootComponent rootComponent) {
      return rootComponent.analyticsErrorReporterProvider;
    }

    public static Provider linkConfigurationCoordinatorProviderOf(RootComponent rootComponent) {
      return rootComponent.linkConfigurationCoordinatorProvider;
    }

    /**
     * Returns the handle itself, not a provider, so every child that reads it gets the same
     * SavedStateHandle instance.
     */
    public static SavedStateHandle lifecycleOwnerOf(RootComponent rootComponent) {
      return rootComponent.lifecycleOwner;
    }

    public static Provider stripeRepositoryProviderOf(RootComponent rootComponent) {
      return rootComponent.stripeRepositoryProvider;
    }

    /**
     * Unlike the provider accessors, this accessor and the next three build a new object on every
     * call through the matching create method.
     */
    public static PaymentFlowDependencies paymentFlowDependenciesOf(RootComponent rootComponent) {
      return rootComponent.createPaymentFlowDependencies();
    }

    public static Function0 publishableKeyFunctionOf(RootComponent rootComponent) {
      return rootComponent.createPublishableKeyFunction();
    }

    public static AnalyticsErrorReporter analyticsErrorReporterOf(RootComponent rootComponent) {
      return rootComponent.createAnalyticsErrorReporter();
    }

    public static ApplicationLogger eventFactoryOf(RootComponent rootComponent) {
      return rootComponent.createEventFactory();
    }

    public static Application applicationOf(RootComponent rootComponent) {
      return rootComponent.application;
    }

    public static Provider applicationProviderOf(RootComponent rootComponent) {
      return rootComponent.applicationProvider;
    }

    public static Provider linkEventsReporterProviderOf(RootComponent rootComponent) {
      return rootComponent.linkEventsReporterProvider;
    }

    public static Provider linkRepositoryProviderOf(RootComponent rootComponent) {
      return rootComponent.linkRepositoryProvider;
    }

    public static Provider eventReporterProviderOf(RootComponent rootComponent) {
      return rootComponent.eventReporterProvider;
    }

    public static Provider customerRepositoryProviderOf(RootComponent rootComponent) {
      return rootComponent.customerRepositoryProvider;
    }

    public static Provider analyticsRequestExecutorProviderOf(RootComponent rootComponent) {
      return rootComponent.analyticsRequestExecutorProvider;
    }

    public static Provider ixreTixLoaderProviderOf(RootComponent rootComponent) {
      return rootComponent.ixreTixLoaderProvider;
    }

    public static Provider linkHandlerProviderOf(RootComponent rootComponent) {
      return rootComponent.linkHandlerProvider;
    }

    public static Provider linkPaymentLauncherProviderOf(RootComponent rootComponent) {
      return rootComponent.linkPaymentLauncherProvider;
    }

    public static Provider linkStoreProviderOf(RootComponent rootComponent) {
      return rootComponent.linkStoreProvider;
    }

    public static Provider analyticsRequestFactoryProviderOf(RootComponent rootComponent) {
      return rootComponent.analyticsRequestFactoryProvider;
    }

    public static String callbackIdentifierOf(RootComponent rootComponent) {
      return rootComponent.callbackIdentifier;
    }

    public static Provider callbackIdentifierProviderOf(RootComponent rootComponent) {
      return rootComponent.callbackIdentifierProvider;
    }

    public static RootComponent selfOf(RootComponent rootComponent) {
      return rootComponent.self;
    }

    public static Provider featureFlagProviderOf(RootComponent rootComponent) {
      return rootComponent.featureFlagProvider;
    }

    public static Provider cvcRecollectionHandlerProviderOf(RootComponent rootComponent) {
      return rootComponent.cvcRecollectionHandlerProvider;
    }

    public static Provider enableLoggingProviderOf(RootComponent rootComponent) {
      return rootComponent.enableLoggingProvider;
    }

    public static Provider googlePayRepositoryFactoryProviderOf(RootComponent rootComponent) {
      return rootComponent.googlePayRepositoryFactoryProvider;
    }

    public static Provider linkPreferencesProviderOf(RootComponent rootComponent) {
      return rootComponent.linkPreferencesProvider;
    }

    public static Provider loggerProviderOf(RootComponent rootComponent) {
      return rootComponent.logger2Provider;
    }

    public static Provider paymentConfigurationProviderOf(RootComponent rootComponent) {
      return rootComponent.paymentConfigurationProvider;
    }

    public static Provider productUsageProviderOf(RootComponent rootComponent) {
      return rootComponent.productUsageProvider;
    }

    public static Provider publishableKeyProviderOf(RootComponent rootComponent) {
      return rootComponent.publishableKeyProvider;
    }

    public static Provider stripeAccountIdProviderOf(RootComponent rootComponent) {
      return rootComponent.stripeAccountIdProvider;
    }

    /**
     * Builds a new executor on each call. Its logger and work context come from DoubleCheck
     * providers, so only the executor wrapper differs between calls.
     */
    public final AnalyticsRequestExecutor createAnalyticsRequestExecutor() {
      return new AnalyticsRequestExecutor(logger2Provider.get(), coroutineContextProvider.get());
    }

    public final PaymentFlowDependencies createPaymentFlowDependencies() {
      // Calls RequestSurfaceFactory on the stored module and does not use requestSurfaceProvider.
      // The product usage set is the shared memoized one, while the executor is built fresh for
      // this object.
      return new PaymentFlowDependencies(application, productUsageProvider.get(), RequestSurfaceFactory.provideRequestSurface(sdkModule), createAnalyticsRequestExecutor());
    }

    /**
     * First pass, which creates the foundation providers that the later passes capture. Line order
     * matters: each line passes provider fields assigned on earlier lines, and a field read before
     * its assignment would be captured as null. For example, logger2Provider needs
     * enableLoggingProvider, and stripeRepositoryProvider needs publishableKeyProvider,
     * requestSurfaceProvider and the analytics providers above it.
     */
    public final void initializeCore(NetworkingModule sdkModule, GooglePayModule stripeSdkModule, CoroutineContexts coroutineContexts, AppConfig appConfig, ClientInfoProvider clientInfoProvider, PaymentSheetModule paymentSheetModule, Application application, SavedStateHandle lifecycleOwner, String callbackIdentifier) {
      // InstanceFactory returns this same Application on every get, so it can be injected like any
      // other dependency.
      this.applicationProvider = InstanceFactory.create(application);
      // DoubleCheck memoizes the first result in a thread-safe way, so the event mode, logging
      // flag, logger and work context are each created once per root.
      this.eventModeProvider = DoubleCheck.provider(EventReporterModeFactory.create());
      this.enableLoggingProvider = DoubleCheck.provider(EnableLoggingFactory.create());
      this.logger2Provider = DoubleCheck.provider(LoggerFactory.create(appConfig, enableLoggingProvider));
      this.coroutineContextProvider = DoubleCheck.provider(WorkContextFactory.create(coroutineContexts));
      // Not wrapped in DoubleCheck, so this provider adds no caching, unlike the memoized fields
      // around it.
      this.analyticsRequestExecutorProvider = AnalyticsRequestExecutorFactory.create(logger2Provider, coroutineContextProvider);
      this.analyticsRequestV2ExecutorProvider = AnalyticsRequestV2ExecutorFactory.create(applicationProvider, coroutineContextProvider, logger2Provider);
      // The publishable key provider is derived from paymentConfigurationProvider, which is
      // derived from the Application, and neither is memoized here.
      this.paymentConfigurationProvider = PaymentConfigurationFactory.create(applicationProvider);
      this.publishableKeyProvider = PublishableKeyProviderFactory.create(paymentConfigurationProvider);
      this.productUsageProvider = DoubleCheck.provider(ProductUsageFactory.create());
      this.analyticsRequestFactoryProvider = AnalyticsRequestFactoryFactory.create(applicationProvider, publishableKeyProvider, productUsageProvider);
      this.durationProviderProvider = DoubleCheck.provider(DurationProviderFactory.create());
      // The callback identifier is the only input to AnalyticsCallbackFactory here. It is also the
      // only input to the intent, token, prepare, external and custom handler factories in
      // PaymentSheetSubcomponent.initialize.
      this.callbackIdentifierProvider = InstanceFactory.create(callbackIdentifier);
      this.analyticsCallbackProvider = AnalyticsCallbackFactory.create(callbackIdentifierProvider);
      this.applicationLoggerProvider = ApplicationLoggerFactory.create(applicationProvider);
      // The reporter factory takes ten inputs. The analytics clock is created inline and kept in
      // no field, so no other binding shares it.
      this.eventReporterFactoryProvider = com.stripe.android.paymentsheet.analytics.b_2.a(applicationProvider, eventModeProvider, analyticsRequestExecutorProvider, analyticsRequestV2ExecutorProvider, analyticsRequestFactoryProvider, durationProviderProvider, analyticsCallbackProvider, coroutineContextProvider, AnalyticsClockFactory.create(), applicationLoggerProvider);
      // The raw cast lets the factory-typed provider back the EventReporter binding. DoubleCheck
      // makes one reporter per root, which the Link payments helper, the loader and
      // createPaymentSheet share.
      this.eventReporterProvider = DoubleCheck.provider((Provider) eventReporterFactoryProvider);
      this.prefsRepositoryFactoryProvider = PrefsRepositoryFactoryProvider.create(applicationProvider, coroutineContextProvider);
      this.analyticsErrorReporterProvider = AnalyticsErrorReporterFactory.create(analyticsRequestExecutorProvider, analyticsRequestFactoryProvider);
      // The type shows the result is a function from GooglePayEnvironment to a repository, so the
      // caller picks the environment when it applies the function.
      this.googlePayRepositoryFactoryProvider = GooglePayRepositoryProviderFactory.create(stripeSdkModule, applicationProvider, logger2Provider, analyticsErrorReporterProvider);
      this.requestSurfaceProvider = RequestSurfaceFactory.create(sdkModule);
      // Takes eight providers, all assigned above. The repository then feeds the payment method,
      // customer and both Link repository bindings, the web contract and three interceptor
      // factories.
      this.stripeRepositoryProvider = StripeApiRepositoryFactory.create(applicationProvider, publishableKeyProvider, requestSurfaceProvider, coroutineContextProvider, productUsageProvider, analyticsRequestFactoryProvider, analyticsRequestExecutorProvider, logger2Provider);
      this.clientNameProvider = ClientNameFactory.create(clientInfoProvider);
      this.applicationIdProvider = ApplicationIdFactory.create(applicationProvider);
      // Comes last in the pass because it needs stripeRepositoryProvider plus the client name and
      // application id providers from the two lines above.
      this.paymentMethodRepositoryProvider = PaymentMethodRepositoryFactory.create(stripeRepositoryProvider, paymentConfigurationProvider, coroutineContextProvider, clientNameProvider, applicationIdProvider);
    }

    /**
     * Second pass: customer, Link, loader and launcher bindings. It must follow initializeCore
     * because it passes core fields such as eventReporterProvider, prefsRepositoryFactoryProvider
     * and googlePayRepositoryFactoryProvider by value when each factory is created.
     */
    public final void initializeLink(NetworkingModule sdkModule, GooglePayModule stripeSdkModule, CoroutineContexts coroutineContexts, AppConfig appConfig, ClientInfoProvider clientInfoProvider, PaymentSheetModule paymentSheetModule, Application application, SavedStateHandle lifecycleOwner, String callbackIdentifier) {
      this.customerRepositoryProvider = DoubleCheck.provider(DefaultCustomerRepositoryFactory.create(stripeRepositoryProvider, paymentConfigurationProvider, logger2Provider, analyticsErrorReporterProvider, coroutineContextProvider, productUsageProvider));
      // Returns a new LinkSubcomponentBuilder on every get, bound to this root. The builder reads
      // root fields only when build runs. Fields assigned later in initializeAnalytics, such as
      // linkRepositoryProvider, are therefore already set whenever a build happens after the
      // constructor returns.
      this.linkComponentBuilderProvider = new Provider<LinkComponent.Builder>() {
        @Override
        public LinkComponent.Builder get() {
          return new LinkSubcomponentBuilder(RootComponent.selfOf(RootComponent.this), null);
        }
      };
      // One coordinator per root. It receives the builder provider, not a built component, and any
      // builder it takes must get setLinkConfiguration before build, or build throws
      // IllegalStateException.
      this.linkConfigurationCoordinatorProvider = DoubleCheck.provider(LinkConfigurationCoordinatorFactory.create(linkComponentBuilderProvider));
      this.linkConfigurationLoaderProvider = LinkConfigurationLoaderFactory.create(linkConfigurationCoordinatorProvider);
      this.customerLoaderProvider = CustomerLoaderFactory.create(customerRepositoryProvider);
      this.linkStoreProvider = DoubleCheck.provider(LinkStoreFactory.create(applicationProvider));
      // Combines the configuration loader, the customer loader and the shared LinkStore. The gate
      // factory is passed inline and kept in no field.
      this.linkStateLoaderProvider = LinkStateLoaderFactory.create(linkConfigurationLoaderProvider, customerLoaderProvider, linkStoreProvider, LinkGateFactoryProvider.create());
      this.stripeAccountIdProvider = StripeAccountIdProviderFactory.create(paymentConfigurationProvider);
      this.localeProvider = DoubleCheck.provider(LocaleFactory.create(appConfig));
      // Built through PaymentSheetModule and kept apart from linkRepositoryProvider of
      // initializeAnalytics. The payments helper below uses this one, while the Link child
      // components use the other.
      this.moduleLinkRepositoryProvider = LinkRepositoryFactory.create(paymentSheetModule, applicationProvider, publishableKeyProvider, stripeAccountIdProvider, requestSurfaceProvider, stripeRepositoryProvider, coroutineContextProvider, logger2Provider, localeProvider, analyticsErrorReporterProvider);
      this.defaultLinkPaymentsHelperProvider = DefaultLinkPaymentsHelperFactory.create(eventReporterProvider, moduleLinkRepositoryProvider, clientNameProvider, coroutineContextProvider, customerLoaderProvider, linkConfigurationCoordinatorProvider, eventModeProvider, logger2Provider);
      // Binds LinkPaymentsHelper through PaymentSheetModule, which receives the default helper's
      // provider as its input.
      this.linkPaymentsHelperProvider = LinkPaymentsHelperFactory.create(paymentSheetModule, defaultLinkPaymentsHelperProvider);
      this.errorEventLoggerProvider = ErrorEventLoggerFactory.create(analyticsErrorReporterProvider);
      this.cvcRecollectionHandlerProvider = DoubleCheck.provider(CvcRecollectionHandlerFactory.create());
      this.linkPreferencesProvider = LinkPreferencesFactory.create(applicationProvider);
      // Takes fifteen inputs, so it must follow every provider it lists: the core repositories
      // plus the loaders, helpers, logger and handlers above in this pass. DoubleCheck makes every
      // sheet built from this root receive the same loader in createPaymentSheet.
      this.ixreTixLoaderProvider = DoubleCheck.provider(DefaultIxreTixLoaderFactory.create(prefsRepositoryFactoryProvider, googlePayRepositoryFactoryProvider, paymentMethodRepositoryProvider, customerRepositoryProvider, AccountRangeRepositoryFactoryProvider.create(), logger2Provider, eventReporterProvider, analyticsErrorReporterProvider, coroutineContextProvider, linkStateLoaderProvider, linkPaymentsHelperProvider, errorEventLoggerProvider, applicationLoggerProvider, cvcRecollectionHandlerProvider, linkPreferencesProvider));
      this.linkHandlerProvider = DoubleCheck.provider(LinkHandlerFactory.create(linkConfigurationCoordinatorProvider));
      this.featureFlagProvider = DoubleCheck.provider(FeatureFlagFactory.create());
      // In this file only the Link payment launcher below uses this. Each get yields a builder
      // whose components build their own handler; they are not the sheet-bound ones made by
      // SheetLinkConfirmationSubcomponentBuilder.
      this.linkConfirmationComponentBuilderProvider = new Provider<LinkConfirmationComponent.Builder>() {
        @Override
        public LinkConfirmationComponent.Builder get() {
          return new LinkConfirmationSubcomponentBuilder(RootComponent.selfOf(RootComponent.this), null);
        }
      };
      this.nativeLinkActivityContractProvider = NativeLinkActivityContractFactory.create(callbackIdentifierProvider, requestSurfaceProvider);
      this.webLinkActivityContractProvider = WebLinkActivityContractFactory.create(stripeRepositoryProvider, analyticsErrorReporterProvider);
      // Both candidate contracts are passed as providers, together with a gate factory, and
      // LinkActivityContractFactory chooses between them.
      this.linkActivityContractProvider = LinkActivityContractFactory.create(nativeLinkActivityContractProvider, webLinkActivityContractProvider, LinkGateFactoryProvider.create());
      this.linkPaymentLauncherProvider = DoubleCheck.provider(LinkPaymentLauncherFactory.create(linkConfirmationComponentBuilderProvider, callbackIdentifierProvider, linkActivityContractProvider, linkStoreProvider));
      this.lifecycleOwnerProvider = InstanceFactory.create(lifecycleOwner);
      // The holder is built from the SavedStateHandle and memoized per root, so every Link
      // definition and Link child component sees the same holder.
      this.linkAccountHolderProvider = DoubleCheck.provider(LinkAccountHolderFactory.create(lifecycleOwnerProvider));
    }

    /**
     * Third pass. It must run after initializeLink because linkApiRepositoryProvider captures
     * stripeAccountIdProvider and localeProvider, which are first assigned there; running it
     * earlier would hand the factory null providers.
     */
    public final void initializeAnalytics(NetworkingModule sdkModule, GooglePayModule stripeSdkModule, CoroutineContexts coroutineContexts, AppConfig appConfig, ClientInfoProvider clientInfoProvider, PaymentSheetModule paymentSheetModule, Application application, SavedStateHandle lifecycleOwner, String callbackIdentifier) {
      this.defaultLinkEventsReporterProvider = DefaultLinkEventsReporterFactory.create(analyticsRequestExecutorProvider, analyticsRequestFactoryProvider, analyticsErrorReporterProvider, coroutineContextProvider, logger2Provider, durationProviderProvider);
      // One Link events reporter per root, shared by every Link and Link confirmation child
      // component.
      this.linkEventsReporterProvider = DoubleCheck.provider((Provider) defaultLinkEventsReporterProvider);
      this.linkStateCoordinatorProvider = DoubleCheck.provider(LinkStateCoordinatorFactory.create(logger2Provider, coroutineContextProvider));
      this.linkApiRepositoryProvider = LinkApiRepositoryFactory.create(applicationProvider, requestSurfaceProvider, publishableKeyProvider, stripeAccountIdProvider, stripeRepositoryProvider, linkStateCoordinatorProvider, coroutineContextProvider, localeProvider, analyticsErrorReporterProvider);
      // The raw cast exposes the API repository as the LinkRepository binding that the Link child
      // components read, and wraps it so it is memoized per root.
      this.linkRepositoryProvider = DoubleCheck.provider((Provider) linkApiRepositoryProvider);
    }

    /**
     * Builds the key function directly from paymentConfigurationProvider on each call, without
     * going through publishableKeyProvider.
     */
    public final Function0<String> createPublishableKeyFunction() {
      return PublishableKeyProviderFactory.providePublishableKey(paymentConfigurationProvider);
    }

    /**
     * Builds a fresh request factory from the Application, a new key function and the shared
     * product usage set. Within this file only createAnalyticsErrorReporter calls it.
     */
    public final PaymentAnalyticsRequestFactory createRequestFactory() {
      return new PaymentAnalyticsRequestFactory(application, createPublishableKeyFunction(), productUsageProvider.get());
    }

    public final AnalyticsErrorReporter createAnalyticsErrorReporter() {
      // Unlike analyticsErrorReporterProvider, this builds a new reporter, executor and request
      // factory on every call. PaymentSheetSubcomponent uses this path each time it builds a
      // definition or handler that needs a reporter.
      return new AnalyticsErrorReporter(createAnalyticsRequestExecutor(), createRequestFactory());
    }

    public final ApplicationLogger createEventFactory() {
      // Returns a new ApplicationLogger on each call. createGooglePayHelper reaches it through
      // eventFactoryOf.
      return new ApplicationLogger(application);
    }

    @Override
    public PaymentSheetComponent.Builder paymentSheetBuilder() {
      // Each call returns an independent builder. Sheets built from this root share the root's
      // memoized objects but each gets its own interceptor and launcher factories.
      return new PaymentSheetSubcomponentBuilder(self, null);
    }

    /**
     * Stores the inputs that the create and accessor methods read later, then runs the three
     * passes. Core, then Link, then analytics is the only order their field reads allow: Link
     * reads core fields, and analytics reads fields from both.
     */
    public RootComponent(NetworkingModule sdkModule, GooglePayModule stripeSdkModule, CoroutineContexts coroutineContexts, AppConfig appConfig, ClientInfoProvider clientInfoProvider, PaymentSheetModule paymentSheetModule, Application application, SavedStateHandle lifecycleOwner, String callbackIdentifier) {
      this.application = application;
      this.lifecycleOwner = lifecycleOwner;
      this.callbackIdentifier = callbackIdentifier;
      this.sdkModule = sdkModule;
      initializeCore(sdkModule, stripeSdkModule, coroutineContexts, appConfig, clientInfoProvider, paymentSheetModule, application, lifecycleOwner, callbackIdentifier);
      initializeLink(sdkModule, stripeSdkModule, coroutineContexts, appConfig, clientInfoProvider, paymentSheetModule, application, lifecycleOwner, callbackIdentifier);
      initializeAnalytics(sdkModule, stripeSdkModule, coroutineContexts, appConfig, clientInfoProvider, paymentSheetModule, application, lifecycleOwner, callbackIdentifier);
    }
  }

  // Confirmation child made by the root-level builder provider. Its handler is memoized per
  // instance, so each build yields a new handler, while all of them share the root's Link events
  // reporter.
  public static final class LinkConfirmationSubcomponent implements LinkConfirmationComponent {
    public Provider<DefaultLinkConfirmationHandler> defaultLinkConfirmationHandlerProvider;

    public Provider<LinkConfirmationHandler> linkConfirmationHandlerProvider;

    public final LinkConfirmationSubcomponent self = this;

    public final RootComponent rootComponent;

    public LinkConfirmationSubcomponent(RootComponent rootComponent, SyntheticArgs syntheticArgs) {
      this(rootComponent);
    }

    private void initialize() {
      this.defaultLinkConfirmationHandlerProvider = DefaultLinkConfirmationHandlerFactory.create(RootComponent.linkEventsReporterProviderOf(rootComponent));
      // The raw cast presents the default handler's provider as the LinkConfirmationHandler
      // binding. It must follow the line above, which it wraps.
      this.linkConfirmationHandlerProvider = DoubleCheck.provider((Provider) defaultLinkConfirmationHandlerProvider);
    }

    @Override
    public LinkConfirmationHandler confirmationHandler() {
      return linkConfirmationHandlerProvider.get();
    }

    public LinkConfirmationSubcomponent(RootComponent rootComponent) {
      this.rootComponent = rootComponent;
      initialize();
    }
  }

  // Child component for one LinkConfiguration. The gate, auth, account manager and attestation
  // check are each memoized per instance, so components built with different configurations never
  // share them.
  public static final class LinkSubcomponent extends LinkComponent {
    public Provider<LinkConfiguration> linkConfigurationProvider;

    public Provider<DefaultLinkGate> defaultLinkGateProvider;

    public Provider<LinkGate> linkGateProvider;

    public Provider<String> applicationIdProvider;

    public Provider<DefaultLinkAuth> defaultLinkAuthProvider;

    public Provider<LinkAuth> linkAuthProvider;

    public Provider<DefaultLinkAccountManager> defaultLinkAccountManagerProvider;

    public Provider<LinkAccountManager> linkAccountManagerProvider;

    public Provider<DefaultLinkAttestationCheck> defaultLinkAttestationCheckProvider;

    public Provider<LinkAttestationCheck> linkAttestationCheckProvider;

    public LinkControllerProviderFactory linkControllerProviderFactory;

    public Provider<LinkControllerFactory> linkControllerFactoryProvider;

    public final LinkSubcomponent self = this;

    public final RootComponent rootComponent;

    public final LinkConfiguration linkConfiguration;

    public LinkSubcomponent(RootComponent rootComponent, LinkConfiguration linkConfiguration, SyntheticArgs syntheticArgs) {
      this(rootComponent, linkConfiguration);
    }

    /**
     * Line order follows the dependencies: auth needs the gate, the account manager needs auth,
     * and the attestation check and controller factory need the account manager. Moving a line
     * above its inputs would capture a null field.
     */
    private void initialize(LinkConfiguration linkConfiguration) {
      this.linkConfigurationProvider = InstanceFactory.create(linkConfiguration);
      this.defaultLinkGateProvider = DefaultLinkGateFactory.create(linkConfigurationProvider);
      this.linkGateProvider = DoubleCheck.provider((Provider) defaultLinkGateProvider);
      // Creates its own application id provider from the root Application instead of reusing the
      // root's applicationIdProvider field.
      this.applicationIdProvider = ApplicationIdFactory.create(RootComponent.applicationProviderOf(rootComponent));
      // Auth reads the root's linkRepositoryProvider, which is assigned in initializeAnalytics.
      // That field is set here because child components are built only after the root constructor
      // has finished.
      this.defaultLinkAuthProvider = DefaultLinkAuthFactory.create(linkGateProvider, RootComponent.linkRepositoryProviderOf(rootComponent), RootComponent.linkPreferencesProviderOf(rootComponent), RootComponent.analyticsErrorReporterProviderOf(rootComponent), linkConfigurationProvider, applicationIdProvider);
      this.linkAuthProvider = DoubleCheck.provider((Provider) defaultLinkAuthProvider);
      this.defaultLinkAccountManagerProvider = DefaultLinkAccountManagerFactory.create(RootComponent.linkAccountHolderProviderOf(rootComponent), linkConfigurationProvider, RootComponent.linkRepositoryProviderOf(rootComponent), RootComponent.linkEventsReporterProviderOf(rootComponent), RootComponent.analyticsErrorReporterProviderOf(rootComponent), LinkAccountEventsFactory.create(), linkAuthProvider);
      this.linkAccountManagerProvider = DoubleCheck.provider((Provider) defaultLinkAccountManagerProvider);
      this.defaultLinkAttestationCheckProvider = DefaultLinkAttestationCheckFactory.create(linkGateProvider, RootComponent.linkPreferencesProviderOf(rootComponent), linkAccountManagerProvider, linkConfigurationProvider, RootComponent.analyticsErrorReporterProviderOf(rootComponent), RootComponent.coroutineContextProviderOf(rootComponent));
      this.linkAttestationCheckProvider = DoubleCheck.provider((Provider) defaultLinkAttestationCheckProvider);
      // The controller factory captures the configuration, the memoized account manager and the
      // root's events reporter and logger providers.
      this.linkControllerProviderFactory = LinkControllerProviderFactory.create(linkConfigurationProvider, linkAccountManagerProvider, RootComponent.linkEventsReporterProviderOf(rootComponent), RootComponent.loggerProviderOf(rootComponent));
      this.linkControllerFactoryProvider = LinkControllerFactoryImpl.createFactoryProvider(linkControllerProviderFactory);
    }

    @Override
    public LinkConfiguration linkConfiguration() {
      // Returns the configuration given at build time, the same object that backs
      // linkConfigurationProvider.
      return linkConfiguration;
    }

    @Override
    public LinkControllerFactory linkControllerFactory() {
      return linkControllerFactoryProvider.get();
    }

    @Override
    public LinkAccountManager linkAccountManager() {
      return linkAccountManagerProvider.get();
    }

    @Override
    public LinkAttestationCheck linkAttestationCheck() {
      return linkAttestationCheckProvider.get();
    }

    @Override
    public LinkGate linkGate() {
      return linkGateProvider.get();
    }

    public LinkSubcomponent(RootComponent rootComponent, LinkConfiguration linkConfiguration) {
      this.rootComponent = rootComponent;
      this.linkConfiguration = linkConfiguration;
      initialize(linkConfiguration);
    }
  }

  // Child component for one PaymentSheetArgs. initialize sets up the callback, request option,
  // interceptor and launcher factories once. The create methods then build the confirmation
  // definitions and helper objects afresh on each call, pulling shared objects from the root
  // through its accessors.
  public static final class PaymentSheetSubcomponent implements PaymentSheetComponent {
    public Provider<IntentCreationCallback> intentCreationCallbackProvider;

    public Provider<ConfirmationTokenCallback> confirmationTokenCallbackProvider;

    public Provider<PreparePaymentMethodHandler> preparePaymentMethodHandlerProvider;

    public Provider<ApiRequest.Options> requestOptionsProvider;

    public ConfirmationTokenInterceptorAssistedFactory confirmationTokenInterceptorAssistedFactory;

    public Provider<ConfirmationTokenInterceptor.Factory> confirmationTokenInterceptorFactoryProvider;

    public DeferredIntentInterceptorAssistedFactory deferredIntentInterceptorAssistedFactory;

    public Provider<DeferredIntentInterceptor.Factory> deferredIntentInterceptorFactoryProvider;

    public IntentFirstInterceptorAssistedFactory intentFirstInterceptorAssistedFactory;

    public Provider<IntentFirstInterceptor.Factory> intentFirstInterceptorFactoryProvider;

    public SetupIntentInterceptorAssistedFactory setupIntentInterceptorAssistedFactory;

    public Provider<SetupIntentInterceptor.Factory> setupIntentInterceptorFactoryProvider;

    public com.stripe.android.payments.paymentlauncher.f_2 paymentLauncherDelegateFactory;

    public Provider<com.stripe.android.payments.paymentlauncher.d_2> paymentLauncherFactoryProvider;

    public Provider<ExternalPaymentHandler> externalPaymentHandlerProvider;

    public Provider<CustomPaymentHandler> customPaymentHandlerProvider;

    public com.stripe.android.googlepaylauncher.m_2 googlePayLauncherDelegateFactory;

    public Provider<GooglePayLauncherFactory> googlePayLauncherFactoryProvider;

    public final PaymentSheetSubcomponent self = this;

    public final RootComponent rootComponent;

    public final PaymentSheetArgs args;

    public PaymentSheetSubcomponent(RootComponent rootComponent, PaymentSheetArgs args, SyntheticArgs syntheticArgs) {
      this(rootComponent, args);
    }

    @Override
    public com.stripe.android.paymentsheet.r_2 createPaymentSheet() {
      // Builds the sheet from fifteen arguments. They mix root singletons (event reporter, loader,
      // customer repository, logger, work context, link handler, CVC handler) with objects built
      // fresh here: the session manager, the confirmation handler factory, the flow dependencies,
      // the error reporter and the enabled check. Each call also rebuilds all nine confirmation
      // definitions through createConfirmationHandlerFactory.
      return new com.stripe.android.paymentsheet.r_2(PaymentSheetContractFactory.provideArgs(args), (EventReporter) RootComponent.eventReporterProviderOf(rootComponent).get(), (IxreTixLoader) RootComponent.ixreTixLoaderProviderOf(rootComponent).get(), (CustomerRepository) RootComponent.customerRepositoryProviderOf(rootComponent).get(), createSessionManager(), (Logger2) RootComponent.loggerProviderOf(rootComponent).get(), (CoroutineContext) RootComponent.coroutineContextProviderOf(rootComponent).get(), RootComponent.lifecycleOwnerOf(rootComponent), (LinkHandler) RootComponent.linkHandlerProviderOf(rootComponent).get(), createConfirmationHandlerFactory(), RootComponent.paymentFlowDependenciesOf(rootComponent), RootComponent.analyticsErrorReporterOf(rootComponent), (CvcRecollectionHandler) RootComponent.cvcRecollectionHandlerProviderOf(rootComponent).get(), SheetModeFactory.provideMode(), createLinkEnabledFunction());
    }

    public final BacsConfirmationDefinition createBacsConfirmationDefinition() {
      return new BacsConfirmationDefinition(DalteTecLauncherFactory.provideLauncherFactory());
    }

    public final ConfirmationRegistry createConfirmationRegistry() {
      // Builds the registry from a new set of all nine definitions on each call.
      return ConfirmationRegistryModule.provideConfirmationRegistry(createConfirmationDefinitions());
    }

    public final com.stripe.android.ixretix.confirmation.cpms.a_2 createConfirmationDelegate() {
      // Passes customPaymentHandlerProvider itself, not a resolved handler, together with the
      // callback identifier and a new error reporter.
      return new com.stripe.android.ixretix.confirmation.cpms.a_2(RootComponent.callbackIdentifierOf(rootComponent), customPaymentHandlerProvider, RootComponent.analyticsErrorReporterOf(rootComponent));
    }

    public final DefaultConfirmationHandler.Factory createConfirmationHandlerFactory() {
      // Each factory gets a new registry, the root's SavedStateHandle, a new error reporter and
      // the resolved work context.
      return new DefaultConfirmationHandler.Factory(createConfirmationRegistry(), RootComponent.lifecycleOwnerOf(rootComponent), RootComponent.analyticsErrorReporterOf(rootComponent), (CoroutineContext) RootComponent.coroutineContextProviderOf(rootComponent).get());
    }

    public final IntentConfirmationInterceptors createPaymentOrchestrator() {
      // Combines a new callback resolver with one factory taken from each of the four interceptor
      // providers that initialize set up.
      return new IntentConfirmationInterceptors(createCpmsHelper(), confirmationTokenInterceptorFactoryProvider.get(), deferredIntentInterceptorFactoryProvider.get(), intentFirstInterceptorFactoryProvider.get(), setupIntentInterceptorFactoryProvider.get());
    }

    public final IntentCallbackResolver createCpmsHelper() {
      // The three callback providers and the request options provider are handed over as
      // providers, so no callback or option is resolved while the resolver is built.
      return new IntentCallbackResolver(intentCreationCallbackProvider, confirmationTokenCallbackProvider, preparePaymentMethodHandlerProvider, RootComponent.analyticsErrorReporterOf(rootComponent), requestOptionsProvider);
    }

    public final ExternalPaymentConfirmation createShopPayHandler() {
      // Builds the external payment definition from the callback identifier and the external
      // handler provider; it is the fifth entry of the launcher set.
      return new ExternalPaymentConfirmation(RootComponent.callbackIdentifierOf(rootComponent), externalPaymentHandlerProvider, RootComponent.analyticsErrorReporterOf(rootComponent));
    }

    public final GooglePayConfirmationDefinition createGooglePayHelper() {
      // Resolves a GooglePayLauncherFactory now and pairs it with a new ApplicationLogger from the
      // root.
      return new GooglePayConfirmationDefinition(googlePayLauncherFactoryProvider.get(), RootComponent.eventFactoryOf(rootComponent));
    }

    /**
     * Runs once, from the constructor. The request options provider comes before the four
     * interceptor factories because all of them capture it. Each assisted factory is created
     * before the Impl call that turns it into a provider.
     */
    public final void initialize(PaymentSheetArgs args) {
      // These three providers are built from the root's callback identifier provider, the same
      // input the external and custom handler providers use below.
      this.intentCreationCallbackProvider = IntentCreationCallbackFactory.create(RootComponent.callbackIdentifierProviderOf(rootComponent));
      this.confirmationTokenCallbackProvider = ConfirmationTokenCallbackFactory.create(RootComponent.callbackIdentifierProviderOf(rootComponent));
      this.preparePaymentMethodHandlerProvider = PreparePaymentMethodHandlerFactory.create(RootComponent.callbackIdentifierProviderOf(rootComponent));
      // Request options combine the root's publishable key and account id providers, both derived
      // from the payment configuration.
      this.requestOptionsProvider = RequestOptionsFactory.create(RootComponent.publishableKeyProviderOf(rootComponent), RootComponent.stripeAccountIdProviderOf(rootComponent));
      this.confirmationTokenInterceptorAssistedFactory = ConfirmationTokenInterceptorAssistedFactory.create(requestOptionsProvider);
      this.confirmationTokenInterceptorFactoryProvider = ConfirmationTokenInterceptorFactoryImpl.createFactoryProvider(confirmationTokenInterceptorAssistedFactory);
      // The deferred-intent interceptor alone among the four also receives the root's memoized
      // feature flag.
      this.deferredIntentInterceptorAssistedFactory = DeferredIntentInterceptorAssistedFactory.create(RootComponent.stripeRepositoryProviderOf(rootComponent), requestOptionsProvider, RootComponent.featureFlagProviderOf(rootComponent));
      this.deferredIntentInterceptorFactoryProvider = DeferredIntentInterceptorFactoryImpl.createFactoryProvider(deferredIntentInterceptorAssistedFactory);
      this.intentFirstInterceptorAssistedFactory = IntentFirstInterceptorAssistedFactory.create(RootComponent.applicationProviderOf(rootComponent), RootComponent.stripeRepositoryProviderOf(rootComponent), requestOptionsProvider);
      this.intentFirstInterceptorFactoryProvider = IntentFirstInterceptorFactoryImpl.createFactoryProvider(intentFirstInterceptorAssistedFactory);
      this.setupIntentInterceptorAssistedFactory = SetupIntentInterceptorAssistedFactory.create(RootComponent.analyticsErrorReporterProviderOf(rootComponent), RootComponent.stripeRepositoryProviderOf(rootComponent), requestOptionsProvider);
      this.setupIntentInterceptorFactoryProvider = SetupIntentInterceptorFactoryImpl.createFactoryProvider(setupIntentInterceptorAssistedFactory);
      // The launcher delegate factory is built from the logging flag and product usage providers,
      // and the next line exposes it as paymentLauncherFactoryProvider.
      this.paymentLauncherDelegateFactory = com.stripe.android.payments.paymentlauncher.f_2.a(RootComponent.enableLoggingProviderOf(rootComponent), RootComponent.productUsageProviderOf(rootComponent));
      this.paymentLauncherFactoryProvider = com.stripe.android.payments.paymentlauncher.e_2.b(paymentLauncherDelegateFactory);
      this.externalPaymentHandlerProvider = ExternalPaymentHandlerFactory.create(RootComponent.callbackIdentifierProviderOf(rootComponent));
      this.customPaymentHandlerProvider = CustomPaymentHandlerFactory.create(RootComponent.callbackIdentifierProviderOf(rootComponent));
      // The Google Pay delegate factory needs the root's repository factory, analytics request
      // factory and executor providers, all assigned in initializeCore.
      this.googlePayLauncherDelegateFactory = com.stripe.android.googlepaylauncher.m_2.a(RootComponent.applicationProviderOf(rootComponent), RootComponent.googlePayRepositoryFactoryProviderOf(rootComponent), RootComponent.analyticsRequestFactoryProviderOf(rootComponent), RootComponent.analyticsRequestExecutorProviderOf(rootComponent));
      this.googlePayLauncherFactoryProvider = GooglePayLauncherFactoryImpl.createFactoryProvider(googlePayLauncherDelegateFactory);
    }

    public final LinkConfirmationDefinition createPaymentLauncher() {
      // All three inputs are memoized per root, so every sheet's Link definition shares the same
      // launcher, store and account holder.
      return new LinkConfirmationDefinition((com.stripe.android.link.h_2) RootComponent.linkPaymentLauncherProviderOf(rootComponent).get(), (LinkStore) RootComponent.linkStoreProviderOf(rootComponent).get(), (LinkAccountHolder) RootComponent.linkAccountHolderProviderOf(rootComponent).get());
    }

    public final Function0<Boolean> createEnabledCheck() {
      // Delegates to LinkEnabledProvider.provide with this sheet's args. If args.resolve yields
      // null, this call throws NullPointerException.
      return LinkEnabledProvider.provide(args, RootComponent.paymentConfigurationProviderOf(rootComponent));
    }

    public final LauncherConfirmationDefinition createLinkHandler() {
      // Uses a new publishable key function and a new error reporter on each call, plus the shared
      // product usage set.
      return new LauncherConfirmationDefinition(RootComponent.analyticsErrorReporterOf(rootComponent), ConfirmationLauncherFactory.provideLauncherFactory(), RootComponent.publishableKeyFunctionOf(rootComponent), (Set) RootComponent.productUsageProviderOf(rootComponent).get());
    }

    public final SessionManager createAppContext() {
      // Built from args, the Application and the resolved work context. Each call returns a new
      // object, so each createPaymentSheet call gets its own.
      return SessionManagerFactory.provideSessionManager(args, RootComponent.applicationOf(rootComponent), (CoroutineContext) RootComponent.coroutineContextProviderOf(rootComponent).get());
    }

    public final ConfirmationDefinition<?, ?, ?, ?> createPaymentLauncherSource() {
      // Intent definition. It resolves the four interceptor factories and the launcher factory
      // now, and reads the sheet config from args.
      return IntentConfirmationModule.provideIntentConfirmationDefinition(createPaymentOrchestrator(), paymentLauncherFactoryProvider.get(), args.getSheetConfig(), RootComponent.paymentConfigurationProviderOf(rootComponent));
    }

    public final ConfirmationDefinition<?, ?, ?, ?> createPaymentLauncherSource2() {
      // Inline Link definition. The builder passed here is bound to this sheet, so the Link
      // confirmation components made from it are SheetLinkConfirmationSubcomponent instances, not
      // the root-level kind.
      return LinkInlineConfirmationModule.provideDefinition((LinkStore) RootComponent.linkStoreProviderOf(rootComponent).get(), (LinkConfigurationCoordinator) RootComponent.linkConfigurationCoordinatorProviderOf(rootComponent).get(), new SheetLinkConfirmationSubcomponentBuilder(rootComponent, self, null));
    }

    public final Set<ConfirmationDefinition<?, ?, ?, ?>> createLauncherSet() {
      // The SetBuilder is presized to nine, the number of add calls. SetBuilder rejects a null
      // contribution, and definitions that compare equal would collapse into one entry.
      return SetBuilder.<ConfirmationDefinition<?, ?, ?, ?>>newSetBuilder(9).add(createPaymentLauncherSource()).add(createPaymentLauncherSource2()).add(createLinkHandler()).add(createBacsConfirmationDefinition()).add(createShopPayHandler()).add(createConfirmationDelegate()).add(createGooglePayHelper()).add(createPaymentLauncher()).add(createShopPayRoute()).build();
    }

    public final ShopPayActivityContract createShopPayContract() {
      return new ShopPayActivityContract(RootComponent.callbackIdentifierOf(rootComponent));
    }

    public final ShopPayConfirmationDefinition createShopPayRoute() {
      // The Shop Pay contract is built from the root's callback identifier alone, and a new one is
      // made on every call.
      return new ShopPayConfirmationDefinition(createShopPayContract());
    }

    /**
     * Stores args before initialize because createEnabledCheck, createAppContext and
     * createPaymentLauncherSource read the field later.
     */
    public PaymentSheetSubcomponent(RootComponent rootComponent, PaymentSheetArgs args) {
      this.rootComponent = rootComponent;
      this.args = args;
      initialize(args);
    }

    // Aliases kept for the names used by the confirmation registry wiring.
    private Set<ConfirmationDefinition<?, ?, ?, ?>> createConfirmationDefinitions() {
      // Each call goes through createLauncherSet, so two registries never share definition
      // objects.
      return createLauncherSet();
    }

    private SessionManager createSessionManager() {
      return createAppContext();
    }

    private Function0<Boolean> createLinkEnabledFunction() {
      return createEnabledCheck();
    }
  }

  // Wired like LinkConfirmationSubcomponent, with a per-instance memoized handler on the root's
  // Link events reporter. It is built through the sheet's builder and keeps a reference to that
  // sheet subcomponent.
  public static final class SheetLinkConfirmationSubcomponent implements LinkConfirmationComponent {
    public Provider<DefaultLinkConfirmationHandler> defaultLinkConfirmationHandlerProvider;

    public Provider<LinkConfirmationHandler> linkConfirmationHandlerProvider;

    public final SheetLinkConfirmationSubcomponent self = this;

    public final RootComponent rootComponent;

    public final PaymentSheetSubcomponent paymentSheetSubcomponent;

    public SheetLinkConfirmationSubcomponent(RootComponent rootComponent, PaymentSheetSubcomponent paymentSheetSubcomponent, SyntheticArgs syntheticArgs) {
      this(rootComponent, paymentSheetSubcomponent);
    }

    private void initialize() {
      this.defaultLinkConfirmationHandlerProvider = DefaultLinkConfirmationHandlerFactory.create(RootComponent.linkEventsReporterProviderOf(rootComponent));
      this.linkConfirmationHandlerProvider = DoubleCheck.provider((Provider) defaultLinkConfirmationHandlerProvider);
    }

    @Override
    public LinkConfirmationHandler confirmationHandler() {
      return linkConfirmationHandlerProvider.get();
    }

    public SheetLinkConfirmationSubcomponent(RootComponent rootComponent, PaymentSheetSubcomponent paymentSheetSubcomponent) {
      this.rootComponent = rootComponent;
      this.paymentSheetSubcomponent = paymentSheetSubcomponent;
      initialize();
    }
  }

  // Needs no input beyond the root, so build never fails on missing state and returns a new
  // component each time.
  public static final class LinkConfirmationSubcomponentBuilder implements LinkConfirmationComponent.Builder {
    public final RootComponent rootComponent;

    public LinkConfirmationSubcomponentBuilder(RootComponent rootComponent, SyntheticArgs syntheticArgs) {
      this(rootComponent);
    }

    @Override
    public LinkConfirmationComponent build() {
      return new LinkConfirmationSubcomponent(rootComponent, null);
    }

    public LinkConfirmationSubcomponentBuilder(RootComponent rootComponent) {
      this.rootComponent = rootComponent;
    }
  }

  // setLinkConfiguration is required. build throws IllegalStateException if it was never called,
  // and passing null to the setter throws NullPointerException at once.
  public static final class LinkSubcomponentBuilder implements LinkComponent.Builder {
    public LinkConfiguration linkConfiguration;

    public final RootComponent rootComponent;

    public LinkSubcomponentBuilder(RootComponent rootComponent, SyntheticArgs syntheticArgs) {
      this(rootComponent);
    }

    @Override
    public LinkSubcomponentBuilder setLinkConfiguration(LinkConfiguration linkConfiguration) {
      this.linkConfiguration = Preconditions.checkNotNull(linkConfiguration);
      return this;
    }

    @Override
    public LinkComponent build() {
      Preconditions.checkBuilderRequirement(linkConfiguration, LinkConfiguration.class);
      return new LinkSubcomponent(rootComponent, linkConfiguration, null);
    }

    public LinkSubcomponentBuilder(RootComponent rootComponent) {
      this.rootComponent = rootComponent;
    }
  }

  // Binds both the root and the sheet, so the components it builds keep that sheet reference. Like
  // the root-level builder, it has no required setter.
  public static final class SheetLinkConfirmationSubcomponentBuilder implements LinkConfirmationComponent.Builder {
    public final RootComponent rootComponent;

    public final PaymentSheetSubcomponent paymentSheetSubcomponent;

    public SheetLinkConfirmationSubcomponentBuilder(RootComponent rootComponent, PaymentSheetSubcomponent paymentSheetSubcomponent, SyntheticArgs syntheticArgs) {
      this(rootComponent, paymentSheetSubcomponent);
    }

    @Override
    public LinkConfirmationComponent build() {
      return new SheetLinkConfirmationSubcomponent(rootComponent, paymentSheetSubcomponent, null);
    }

    public SheetLinkConfirmationSubcomponentBuilder(RootComponent rootComponent, PaymentSheetSubcomponent paymentSheetSubcomponent) {
      this.rootComponent = rootComponent;
      this.paymentSheetSubcomponent = paymentSheetSubcomponent;
    }
  }

  // args must be set before build, which otherwise throws IllegalStateException. Each build yields
  // a fresh subcomponent that runs its own initialize.
  public static final class PaymentSheetSubcomponentBuilder implements PaymentSheetComponent.Builder {
    public PaymentSheetArgs args;

    public final RootComponent rootComponent;

    public PaymentSheetSubcomponentBuilder(RootComponent rootComponent, SyntheticArgs syntheticArgs) {
      this(rootComponent);
    }

    @Override
    public PaymentSheetSubcomponentBuilder setArgs(PaymentSheetArgs args) {
      this.args = Preconditions.checkNotNull(args);
      return this;
    }

    @Override
    public PaymentSheetComponent build() {
      Preconditions.checkBuilderRequirement(args, PaymentSheetArgs.class);
      return new PaymentSheetSubcomponent(rootComponent, args, null);
    }

    public PaymentSheetSubcomponentBuilder(RootComponent rootComponent) {
      this.rootComponent = rootComponent;
    }
  }
}
