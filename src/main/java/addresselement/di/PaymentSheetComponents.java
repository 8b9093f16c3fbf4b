/*
 * Wires a dependency graph by hand from Dagger's internal provider types: ComponentBuilder
 * collects five required inputs and builds a PaymentSheetComponentImpl, whose constructor fills
 * its provider fields in two ordered passes. Providers wrapped in DoubleCheck.provider hand out
 * one cached instance per component, and InstanceFactory providers return the builder's inputs as
 * given. The Link, analytics and payment-option subcomponents keep a reference to that parent and
 * read its provider fields directly, so each child shares the parent's cached services.
 * Payment-option view models are assembled on demand from those cached providers.
 */
package addresselement.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.link.LinkActivityContract;
import com.stripe.android.link.NativeLinkActivityContract;
import com.stripe.android.link.WebLinkActivityContract;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.paymentsheet.PaymentOptionContract;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class PaymentSheetComponents {

    /**
     * Each call returns a new, empty builder, and every build() call creates a separate
     * PaymentSheetComponentImpl with its own set of cached instances.
     */
    public static PaymentSheetComponent.Builder createBuilder() { return new ComponentBuilder(); }

    /**
     * Mutable holder for the five inputs; setters return this so they can be chained in any order,
     * and calling a setter twice keeps only the last value.
     */
    public static final class ComponentBuilder implements PaymentSheetComponent.Builder {
        public Application application;
        public Context context;
        public SavedStateHandle lifecycleOwner;
        public String publishableKey;
        public Set<String> publishableKeys;

        @Override
        public PaymentSheetComponent build() {
            // All five inputs are mandatory: checkBuilderRequirement throws IllegalStateException
            // naming the type if a field is still null, so a forgotten setter fails here instead
            // of later inside a provider.
            Preconditions.checkBuilderRequirement(this.context, Context.class);
            Preconditions.checkBuilderRequirement(this.application, Application.class);
            Preconditions.checkBuilderRequirement(this.lifecycleOwner, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.publishableKeys, Set.class);
            Preconditions.checkBuilderRequirement(this.publishableKey, String.class);
            // The four module objects are created here for each build, so the builder offers no
            // way to pass in different module instances.
            return new PaymentSheetComponentImpl(new ct.g_2(), new d0_2(), new uq.d_2(), new uq.a_2(), this.context, this.application, this.lifecycleOwner, this.publishableKeys, this.publishableKey);
        }

        @Override
        public ComponentBuilder setApplication(Application application) {
            // checkNotNull throws NullPointerException at once, so a null never reaches build();
            // the same rule holds for each setter below.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public ComponentBuilder setContext(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public ComponentBuilder setPublishableKey(String publishableKey) {
            this.publishableKey = Preconditions.checkNotNull(publishableKey);
            return this;
        }

        @Override
        public ComponentBuilder setPublishableKeys(Set<String> publishableKeys) {
            this.publishableKeys = Preconditions.checkNotNull(publishableKeys);
            return this;
        }

        @Override
        public ComponentBuilder setLifecycleOwner(SavedStateHandle lifecycleOwner) {
            this.lifecycleOwner = Preconditions.checkNotNull(lifecycleOwner);
            return this;
        }

        public ComponentBuilder() {
        }
    }

    /**
     * Root of the graph: the constructor keeps the raw inputs that methods use directly (context,
     * SavedStateHandle, key set, network module) and turns everything else into provider fields
     * that later calls pull from.
     */
    public static final class PaymentSheetComponentImpl implements PaymentSheetComponent {
        public final Context contextField;

        public final SavedStateHandle lifecycleOwnerField;

        /**
         * Captured by the anonymous builder providers and passed to every subcomponent builder, so
         * all children resolve their dependencies against this same parent.
         */
        public final PaymentSheetComponentImpl componentSelf;

        public final Set<String> publishableKeysField;

        /**
         * Kept as a field because createAnalyticsHelper reads it on every call, long after the
         * constructor has returned.
         */
        public final ct.g_2 networkModule;

        public Provider<Context> contextProvider;

        public Provider<Application> applicationProvider;

        public Provider<SavedStateHandle> lifecycleOwner;

        public Provider<Set<String>> publishableKeysProvider;

        public Provider<qq.d_2> loggerProvider;

        public Provider<String> publishableKeyProvider;

        public Provider<Locale> localeProvider;

        public Provider<Function0<String>> stripeAccountIdFunctionProvider;

        public Provider<iu.d0_2> userPreferencesProvider;

        public Provider<es.c_2.a_2> analyticsSubcomponentBuilderProvider;

        public Provider<av.a_2> customerRepositoryProvider;

        public Provider<es.f_2.a_2> linkSubcomponentBuilderProvider;

        public Provider<zr.f_2> linkAccountProvider;

        public Provider<Function0<String>> publishableKeyFunctionProvider;

        public Provider<com.stripe.android.networking.a_2> linkApiProvider;

        public Provider<cu.j_2> analyticsProvider;

        public Provider<CoroutineContext> coroutineContextProvider;

        public Provider<LinkActivityContract> linkActivityProvider;

        public Provider<WebLinkActivityContract> webLinkProvider;

        public Provider<NativeLinkActivityContract> linkNativeProvider;

        public Provider<com.stripe.android.link.h_2> linkLauncherHolderProvider;

        public Provider<zr.m_2> linkConfigurationHolderProvider;

        public Provider<ct.i_2> networkDependencyProvider;

        public Provider<bq.o_2> stripeRepositoryProvider;

        public Provider<dt.b_2> eventCallbackProvider;

        public Provider<gs.a_2> linkRepositoryImplProvider;

        public Provider<gs.c_2> linkRepositoryProvider;

        public Provider<yw.c_2> errorReporterProvider;

        public Provider<EventReporter.Mode> eventReporterModeProvider;

        public Provider<EventReporter> eventReporterProvider;

        public Provider<br.k_2> scanAvailabilityProvider;

        public Provider<PaymentAnalyticsRequestFactory> jalsaRixRequestFactoryProvider;

        public Provider<Boolean> enableLoggingProvider;

        public Provider<com.stripe.android.paymentsheet.analytics.a_2> defaultEventReporterProvider;

        public Provider<br.e_2> scanConfigProvider;

        public Provider<yq.q_2> linkApiServiceProvider;

        public Provider<yq.i_2> analyticsRequestV2ExecutorProvider;

        public Provider<com.stripe.android.link.m_2> linkComponentFactoryProvider;

        public Provider<as.c_2> defaultLinkEventsReporterProvider;

        public Provider<as.g_2> linkEventsReporterProvider;

        public Provider<hv.a_2> networkClientProvider;

        public PaymentSheetComponentImpl(ct.g_2 networkModuleParam, d0_2 sharedPreferencesModuleParam, uq.d_2 contextModuleParam, uq.a_2 analyticsConfigModuleParam, Context contextParam, Application applicationParam, SavedStateHandle lifecycleOwnerParam, Set<String> publishableKeysParam, String publishableKeyParam) {
            this.componentSelf = this;
            this.lifecycleOwnerField = lifecycleOwnerParam;
            this.contextField = contextParam;
            this.publishableKeysField = publishableKeysParam;
            this.networkModule = networkModuleParam;
            // initializeStripe must run first: initializeLinkModules passes fields such as
            // contextProvider, eventReporterModeProvider, linkApiServiceProvider and
            // coroutineContextProvider to factories by value, and with the order swapped they
            // would still be null.
            this.initializeStripe(networkModuleParam, sharedPreferencesModuleParam, contextModuleParam, analyticsConfigModuleParam, contextParam, applicationParam, lifecycleOwnerParam, publishableKeysParam, publishableKeyParam);
            this.initializeLinkModules(networkModuleParam, sharedPreferencesModuleParam, contextModuleParam, analyticsConfigModuleParam, contextParam, applicationParam, lifecycleOwnerParam, publishableKeysParam, publishableKeyParam);
        }

        @Override
        public PaymentOptionSubcomponent.Builder paymentOptionSubcomponentBuilder() {
            // Each call hands out a new builder bound to this component, so several payment-option
            // subcomponents can be built and all share this parent's cached instances.
            return new PaymentOptionSubcomponentBuilder(this.componentSelf);
        }

        public final yq.q_2 createLinkApiService() {
            // Builds a new yq.q_2 on each call instead of using linkApiServiceProvider; both
            // providers it reads are DoubleCheck-wrapped, so every result shares the same logger
            // and coroutine context.
            return new yq.q_2(this.loggerProvider.get(), this.coroutineContextProvider.get());
        }

        public final dq.m_2 createAnalyticsHelper() {
            // Not cached: each call, and so each getViewModel call, builds a new dq.m_2 with its
            // own fresh yq.q_2, while the context, key set and network-module value come from
            // fields set in the constructor.
            return new dq.m_2(this.contextField, this.publishableKeysField, ct.h_2.c(this.networkModule), this.createLinkApiService());
        }

        public final void initializeStripe(ct.g_2 networkModuleParam, d0_2 sharedPreferencesModuleParam, uq.d_2 contextModuleParam, uq.a_2 analyticsConfigModuleParam, Context contextParam, Application applicationParam, SavedStateHandle lifecycleOwnerParam, Set<String> publishableKeysParam, String publishableKeyParam) {
            // Within this pass each provider must be assigned before it is handed to a factory,
            // because factories receive the field's current value; for example
            // publishableKeyProvider and networkDependencyProvider are set before
            // linkNativeProvider is built from them.
            this.lifecycleOwner = InstanceFactory.create(lifecycleOwnerParam);
            // DoubleCheck makes this one instance per component, so getViewModel and every
            // LinkSubcomponentImpl see the same object derived from the SavedStateHandle.
            this.linkAccountProvider = DoubleCheck.provider(q0_2.a(this.lifecycleOwner));
            // Not wrapped in DoubleCheck: every get() returns a new AnalyticsSubcomponentBuilder,
            // and so each build() on it creates a new AnalyticsSubcomponentImpl.
            this.analyticsSubcomponentBuilderProvider = new Provider<es.c_2.a_2>() {
                @Override
                public es.c_2.a_2 get() {
                    return new AnalyticsSubcomponentBuilder(componentSelf);
                }
            };
            this.publishableKeyProvider = InstanceFactory.create(publishableKeyParam);
            this.networkDependencyProvider = ct.h_2.a(networkModuleParam);
            this.linkNativeProvider = yr.c0_2.a(this.publishableKeyProvider, this.networkDependencyProvider);
            this.contextProvider = InstanceFactory.create(contextParam);
            this.stripeRepositoryProvider = l0_2.a(this.contextProvider);
            this.publishableKeyFunctionProvider = m0_2.a(this.stripeRepositoryProvider);
            // The coroutine context is resolved once per component and reused by every provider
            // below that takes it, including the subcomponents' providers.
            this.coroutineContextProvider = DoubleCheck.provider(uq.f_2.a(contextModuleParam));
            this.publishableKeysProvider = InstanceFactory.create(publishableKeysParam);
            this.jalsaRixRequestFactoryProvider = ct.f_2.a(this.contextProvider, this.publishableKeyFunctionProvider, this.publishableKeysProvider);
            // enableLoggingProvider has to exist before loggerProvider, which in turn must exist
            // before linkApiServiceProvider and linkApiProvider are built from it.
            this.enableLoggingProvider = DoubleCheck.provider(k0_2.a());
            this.loggerProvider = DoubleCheck.provider(uq.c_2.a(analyticsConfigModuleParam, this.enableLoggingProvider));
            this.linkApiServiceProvider = yq.r_2.a(this.loggerProvider, this.coroutineContextProvider);
            // Takes eight providers, all assigned above; this is why contextProvider,
            // publishableKeyFunctionProvider, jalsaRixRequestFactoryProvider and
            // linkApiServiceProvider are created earlier in this method.
            this.linkApiProvider = ct.j0_2.a(this.contextProvider, this.publishableKeyFunctionProvider, this.networkDependencyProvider, this.coroutineContextProvider, this.publishableKeysProvider, this.jalsaRixRequestFactoryProvider, this.linkApiServiceProvider, this.loggerProvider);
            this.analyticsProvider = cu.k_2.a(this.linkApiServiceProvider, this.jalsaRixRequestFactoryProvider);
            this.webLinkProvider = yr.n0_2.a(this.linkApiProvider, this.analyticsProvider);
            this.linkActivityProvider = yr.g_2.a(this.linkNativeProvider, this.webLinkProvider, ds.c_2.a());
            this.linkConfigurationHolderProvider = DoubleCheck.provider(zr.n_2.a(this.contextProvider));
            // Receives the analytics builder provider rather than a built subcomponent, so an
            // AnalyticsSubcomponentImpl is created only when something calls get() on that
            // provider.
            this.linkLauncherHolderProvider = DoubleCheck.provider(yr.s_2.a(this.analyticsSubcomponentBuilderProvider, this.publishableKeyProvider, this.linkActivityProvider, this.linkConfigurationHolderProvider));
            // Cached, so the mode is resolved once per component from sharedPreferencesModuleParam
            // and every later read reuses that first result.
            this.eventReporterModeProvider = DoubleCheck.provider(e0_2.a(sharedPreferencesModuleParam));
            this.analyticsRequestV2ExecutorProvider = fu.f0_2.a(this.contextProvider, this.coroutineContextProvider, this.loggerProvider);
            this.scanConfigProvider = DoubleCheck.provider(j0_2.a());
            this.eventCallbackProvider = o0_2.a(this.publishableKeyProvider);
        }

        /**
         * Second pass: builds the reporters, repositories and Link factories that depend on fields
         * from initializeStripe. The raw casts are needed because DoubleCheck.provider receives
         * the implementation's provider while the field is declared with the interface type.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final void initializeLinkModules(ct.g_2 networkModuleParam, d0_2 sharedPreferencesModuleParam, uq.d_2 contextModuleParam, uq.a_2 analyticsConfigModuleParam, Context contextParam, Application applicationParam, SavedStateHandle lifecycleOwnerParam, Set<String> publishableKeysParam, String publishableKeyParam) {
            this.scanAvailabilityProvider = br.l_2.a(this.contextProvider);
            // Of its ten dependencies only cw.b_2.a() is created here; eventReporterModeProvider,
            // analyticsRequestV2ExecutorProvider, scanConfigProvider and eventCallbackProvider
            // come from the first pass, and scanAvailabilityProvider from the line above.
            this.defaultEventReporterProvider = com.stripe.android.paymentsheet.analytics.b_2.a(this.contextProvider, this.eventReporterModeProvider, this.linkApiServiceProvider, this.analyticsRequestV2ExecutorProvider, this.jalsaRixRequestFactoryProvider, this.scanConfigProvider, this.eventCallbackProvider, this.coroutineContextProvider, cw.b_2.a(), this.scanAvailabilityProvider);
            // the implementation's provider is cached under its interface type
            this.eventReporterProvider = DoubleCheck.provider((Provider) this.defaultEventReporterProvider);
            this.customerRepositoryProvider = DoubleCheck.provider(av.b_2.a(this.linkApiProvider, this.stripeRepositoryProvider, this.loggerProvider, this.analyticsProvider, this.coroutineContextProvider, this.publishableKeysProvider));
            // Every get() returns a new LinkSubcomponentBuilder, so a separate
            // LinkSubcomponentImpl, with its own cached account manager and store, can be built
            // for each yr.m_2 context.
            this.linkSubcomponentBuilderProvider = new Provider<es.f_2.a_2>() {
                @Override
                public es.f_2.a_2 get() {
                    return new LinkSubcomponentBuilder(componentSelf);
                }
            };
            // Cached, and userPreferencesProvider is built from it on the next line, so both sit
            // on a single yr.k0_2-produced factory per component.
            this.linkComponentFactoryProvider = DoubleCheck.provider(yr.k0_2.a(this.linkSubcomponentBuilderProvider));
            this.userPreferencesProvider = DoubleCheck.provider(iu.e0_2.a(this.linkComponentFactoryProvider));
            this.defaultLinkEventsReporterProvider = as.d_2.a(this.linkApiServiceProvider, this.jalsaRixRequestFactoryProvider, this.analyticsProvider, this.coroutineContextProvider, this.loggerProvider, this.scanConfigProvider);
            this.linkEventsReporterProvider = DoubleCheck.provider((Provider) this.defaultLinkEventsReporterProvider);
            // applicationProvider, stripeAccountIdFunctionProvider, networkClientProvider and
            // localeProvider are assigned here because linkRepositoryImplProvider below needs all
            // four.
            this.applicationProvider = InstanceFactory.create(applicationParam);
            this.stripeAccountIdFunctionProvider = n0_2.a(this.stripeRepositoryProvider);
            this.networkClientProvider = DoubleCheck.provider(es.e_2.a(this.loggerProvider, this.coroutineContextProvider));
            this.localeProvider = DoubleCheck.provider(uq.b_2.a(analyticsConfigModuleParam));
            this.linkRepositoryImplProvider = gs.b_2.a(this.applicationProvider, this.networkDependencyProvider, this.publishableKeyFunctionProvider, this.stripeAccountIdFunctionProvider, this.linkApiProvider, this.networkClientProvider, this.coroutineContextProvider, this.localeProvider, this.analyticsProvider);
            this.linkRepositoryProvider = DoubleCheck.provider((Provider) this.linkRepositoryImplProvider);
            // Assigned last; LinkSubcomponentImpl reads it together with linkRepositoryProvider,
            // and no subcomponent can exist until the constructor that runs this pass has
            // returned.
            this.errorReporterProvider = es.f0_2.a(this.applicationProvider);
        }
    }

    /**
     * Child graph for one yr.m_2 context: its DoubleCheck providers cache once per subcomponent
     * instance, and it reaches the parent's repository, reporters, analytics, logger and coroutine
     * context directly through paymentSheetComponentImpl.
     */
    public static final class LinkSubcomponentImpl extends es.f_2 {
        public Provider<yr.m_2> linkComponentContextProvider;

        public Provider<ds.a_2> providesLinkAccountProvider;

        public Provider<ds.d_2> linkComponentProvider;

        public Provider<String> linkPublishableKeyProvider;

        public Provider<zr.d_2> repositoryProvider;

        public Provider<zr.i_2> linkStoreProvider;

        public Provider<zr.b_2> linkAccountManagerProvider;

        public Provider<zr.g_2> linkAccountManagerProvider2;

        public Provider<bs.a_2> accountStatusProvider;

        public Provider<bs.c_2> attestationProvider;

        public ls.h_2 linkEventReporterFactory;

        public Provider<es.g_2> linkEventReporterProvider;

        public final LinkSubcomponentImpl linkSubcomponentImpl;

        public final PaymentSheetComponentImpl paymentSheetComponentImpl;

        public final yr.m_2 linkComponentContext;

        public LinkSubcomponentImpl(PaymentSheetComponentImpl componentImpl, yr.m_2 linkComponentContext) {
            this.linkSubcomponentImpl = this;
            this.paymentSheetComponentImpl = componentImpl;
            this.linkComponentContext = linkComponentContext;
            this.initialize(linkComponentContext);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void initialize(yr.m_2 linkComponentContextParam) {
            PaymentSheetComponentImpl componentImpl = this.paymentSheetComponentImpl;
            this.linkComponentContextProvider = InstanceFactory.create(linkComponentContextParam);
            this.providesLinkAccountProvider = ds.b_2.a(this.linkComponentContextProvider);
            // Cached per subcomponent, so e() and repositoryProvider share one ds.d_2 built from
            // this subcomponent's context.
            this.linkComponentProvider = DoubleCheck.provider((Provider) this.providesLinkAccountProvider);
            this.linkPublishableKeyProvider = lq.b_2.a(componentImpl.applicationProvider);
            // Combines this subcomponent's cached ds.d_2, context and key provider with the
            // parent's linkRepositoryProvider, errorReporterProvider and analyticsProvider; the
            // parent fields are read as they stand when this line runs.
            this.repositoryProvider = zr.e_2.a(this.linkComponentProvider, componentImpl.linkRepositoryProvider, componentImpl.errorReporterProvider, componentImpl.analyticsProvider, this.linkComponentContextProvider, this.linkPublishableKeyProvider);
            this.linkStoreProvider = DoubleCheck.provider((Provider) this.repositoryProvider);
            this.linkAccountManagerProvider = zr.c_2.a(componentImpl.linkAccountProvider, this.linkComponentContextProvider, componentImpl.linkRepositoryProvider, componentImpl.linkEventsReporterProvider, componentImpl.analyticsProvider, es.l_2.a(), this.linkStoreProvider);
            // Cached account manager: c(), accountStatusProvider and linkEventReporterFactory all
            // receive this same provider, so they share one zr.g_2 per subcomponent.
            this.linkAccountManagerProvider2 = DoubleCheck.provider((Provider) this.linkAccountManagerProvider);
            this.accountStatusProvider = bs.b_2.a(this.linkComponentProvider, componentImpl.errorReporterProvider, this.linkAccountManagerProvider2, this.linkComponentContextProvider, componentImpl.analyticsProvider, componentImpl.coroutineContextProvider);
            // d() returns this cached bs.c_2, built from the shared account manager plus the
            // parent's error reporter, analytics and coroutine context.
            this.attestationProvider = DoubleCheck.provider((Provider) this.accountStatusProvider);
            this.linkEventReporterFactory = ls.h_2.a(this.linkComponentContextProvider, this.linkAccountManagerProvider2, componentImpl.linkEventsReporterProvider, componentImpl.loggerProvider);
            this.linkEventReporterProvider = es.h_2.b(this.linkEventReporterFactory);
        }

        @Override // es.f_2
        public yr.m_2 a() {
            // Returns the constructor argument unchanged; no provider is involved.
            return this.linkComponentContext;
        }

        @Override // es.f_2
        public es.g_2 b() {
            // Returns whatever linkEventReporterProvider yields; unlike c(), d() and e(), that
            // provider is not wrapped in DoubleCheck here.
            return this.linkEventReporterProvider.get();
        }

        @Override // es.f_2
        public zr.g_2 c() {
            return this.linkAccountManagerProvider2.get();
        }

        @Override // es.f_2
        public bs.c_2 d() {
            return this.attestationProvider.get();
        }

        @Override // es.f_2
        public ds.d_2 e() {
            return this.linkComponentProvider.get();
        }
    }

    /**
     * Minimal child graph: exposes one as.e_2 built from the parent's cached
     * linkEventsReporterProvider and cached once per AnalyticsSubcomponentImpl instance.
     */
    public static final class AnalyticsSubcomponentImpl implements es.c_2 {
        public Provider<as.a_2> providesAnalyticsComponentParentComponentProvider;

        public Provider<as.e_2> provideAnalyticsComponentProvider;

        public final AnalyticsSubcomponentImpl analyticsSubcomponentImpl;

        public final PaymentSheetComponentImpl paymentSheetComponentImpl;

        public AnalyticsSubcomponentImpl(PaymentSheetComponentImpl componentImpl) {
            this.analyticsSubcomponentImpl = this;
            this.paymentSheetComponentImpl = componentImpl;
            initialize();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void initialize() {
            this.providesAnalyticsComponentParentComponentProvider = as.b_2.a(this.paymentSheetComponentImpl.linkEventsReporterProvider);
            // Because the cache lives in this instance, two AnalyticsSubcomponentImpl objects each
            // get their own as.e_2, though both sit on the parent's single links events reporter.
            this.provideAnalyticsComponentProvider = DoubleCheck.provider((Provider) this.providesAnalyticsComponentParentComponentProvider);
        }

        @Override // es.c_2
        public as.e_2 a() {
            return this.provideAnalyticsComponentProvider.get();
        }
    }

    public static final class PaymentOptionSubcomponentImpl implements PaymentOptionSubcomponent {
        public final PaymentOptionSubcomponentImpl paymentOptionSubcomponentImpl;

        public final PaymentSheetComponentImpl paymentSheetComponentImpl;

        public final PaymentOptionContract.a_2 paymentOptionContract;

        public PaymentOptionSubcomponentImpl(PaymentSheetComponentImpl componentImpl, Application application, PaymentOptionContract.a_2 paymentOptionContract) {
            this.paymentOptionSubcomponentImpl = this;
            this.paymentSheetComponentImpl = componentImpl;
            this.paymentOptionContract = paymentOptionContract;
        }

        @Override
        public com.stripe.android.paymentsheet.d_2 getViewModel() {
            PaymentSheetComponentImpl componentImpl = this.paymentSheetComponentImpl;
            // Each call builds a new view model, a new ds.a_2.a_3 and a new analytics helper; the
            // remaining services come from the parent's DoubleCheck providers, so successive view
            // models share one account, launcher holder, event reporter, customer repository,
            // coroutine context and user-preferences object, and the SavedStateHandle is passed as
            // the raw field.
            return new com.stripe.android.paymentsheet.d_2(this.paymentOptionContract, componentImpl.linkAccountProvider.get(), new ds.a_2.a_3(), componentImpl.linkLauncherHolderProvider.get(), componentImpl.eventReporterProvider.get(), componentImpl.customerRepositoryProvider.get(), componentImpl.coroutineContextProvider.get(), componentImpl.lifecycleOwnerField, componentImpl.userPreferencesProvider.get(), componentImpl.createAnalyticsHelper());
        }
    }

    public static final class LinkSubcomponentBuilder implements es.f_2.a_2 {
        public yr.m_2 linkComponentContext;

        public final PaymentSheetComponentImpl paymentSheetComponentImpl;

        public LinkSubcomponentBuilder(PaymentSheetComponentImpl componentImpl) {
            this.paymentSheetComponentImpl = componentImpl;
        }

        @Override // es.f_2.a_2
        public LinkSubcomponentBuilder e(yr.m_2 linkComponentContext) {
            // Null is rejected here with NullPointerException; build() below separately rejects a
            // builder whose context was never set.
            this.linkComponentContext = Preconditions.checkNotNull(linkComponentContext);
            return this;
        }

        @Override // es.f_2.a_2
        public es.f_2 build() {
            Preconditions.checkBuilderRequirement(this.linkComponentContext, yr.m_2.class);
            // Each build creates a new LinkSubcomponentImpl, so the same builder can yield several
            // independent subcomponents for the same context.
            return new LinkSubcomponentImpl(this.paymentSheetComponentImpl, this.linkComponentContext);
        }
    }

    public static final class AnalyticsSubcomponentBuilder implements es.c_2.a_2 {
        public final PaymentSheetComponentImpl paymentSheetComponentImpl;

        public AnalyticsSubcomponentBuilder(PaymentSheetComponentImpl componentImpl) {
            this.paymentSheetComponentImpl = componentImpl;
        }

        @Override // es.c_2.a_2
        public es.c_2 build() {
            // Needs no inputs, so build() always succeeds and creates a fresh subcomponent on
            // every call.
            return new AnalyticsSubcomponentImpl(this.paymentSheetComponentImpl);
        }
    }

    public static final class PaymentOptionSubcomponentBuilder implements PaymentOptionSubcomponent.Builder {
        public Application application;

        public PaymentOptionContract.a_2 paymentOptionContract;

        public final PaymentSheetComponentImpl paymentSheetComponentImpl;

        public PaymentOptionSubcomponentBuilder(PaymentSheetComponentImpl componentImpl) {
            this.paymentSheetComponentImpl = componentImpl;
        }

        @Override
        public PaymentOptionSubcomponentBuilder setApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public PaymentOptionSubcomponent build() {
            // Both setters must have been called; either missing value throws
            // IllegalStateException here before any subcomponent is created.
            Preconditions.checkBuilderRequirement(this.application, Application.class);
            Preconditions.checkBuilderRequirement(this.paymentOptionContract, PaymentOptionContract.a_2.class);
            return new PaymentOptionSubcomponentImpl(this.paymentSheetComponentImpl, this.application, this.paymentOptionContract);
        }

        @Override
        public PaymentOptionSubcomponentBuilder setPaymentOptionContract(PaymentOptionContract.a_2 paymentOptionContract) {
            this.paymentOptionContract = Preconditions.checkNotNull(paymentOptionContract);
            return this;
        }
    }
}
