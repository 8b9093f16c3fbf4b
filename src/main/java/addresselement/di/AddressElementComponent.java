/*
 * Builds the object graph behind the address element screen. A builder collects a Context and the
 * AddressElementActivityContract.a_2 arguments, and from these the component wires up logging, a
 * coroutine context, analytics, a link controller and an AddressLauncher. Two nested subcomponents
 * draw on that graph. One makes the k_2 view model from the component's args, and the other, which
 * also needs an Application and h_2.c_2 args, makes the h_2 view model. Both reach the component's
 * providers through their componentImpl reference, so every provider wrapped in DoubleCheck hands
 * out one instance per component. Provider fields are plain fields filled by initialize, which the
 * constructor runs before the component is returned.
 */
package addresselement.di;

import android.app.Application;
import android.content.Context;

import analytics.AnalyticsRequestFactoryFactory;

import app.apiinfo.Logger2;
import app.core.AppConfig;
import app.core.ConfigFactory;
import app.core.CoroutineContexts;
import app.core.DefaultContextFactory;

import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.paymentsheet.addresselement.AddressElementActivityContract;

import flow.AddressElementFactory;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import launcher.AddressLauncher;

import link.DefaultLinkController;
import link.DefaultLinkControllerFactory;
import link.LinkController;

import reporting.Reporter;
import reporting.ReporterFactory;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

public final class AddressElementComponent {

    /**
     * Returns a new builder on each call. Both context and args must be set before build, or build
     * throws IllegalStateException.
     */
    public static AddressElementComponentApi.Builder builder() {
        return new AddressElementComponentBuilder();
    }

    public static final class AddressElementComponentImpl implements AddressElementComponentApi {
        public Provider<com.stripe.android.paymentsheet.addresselement.l_2> addressElementProvider;
        public Provider<ViewModelSubcomponentApi.Builder> viewModelSubcomponentBuilderProvider;
        public Provider<AddressElementSubcomponentApi.Builder> addressElementSubcomponentBuilderProvider;
        public Provider<Boolean> enabledProvider;
        public Provider<Logger2> loggerProvider;
        public Provider<CoroutineContext> coroutineContextProvider;
        public Provider<Context> contextProvider;
        public Provider<bq.o_2> resourcesProvider;
        public Provider<Function0<String>> stringProvider;
        public Provider<PaymentAnalyticsRequestFactory> jalsaRixRequestFactoryProvider;
        public Provider<Reporter> reporterProvider;
        public Provider<Set<String>> supportedTypesProvider;
        public Provider<DefaultLinkController> dependencyProvider;
        public Provider<LinkController> controllerProvider;
        public Provider<AddressLauncher> addressLauncherProvider;
        public Provider<AddressElementActivityContract.a_2> argsProvider;
        /**
         * The anonymous builder providers capture self, so every builder they create is bound to
         * this component and shares its memoized instances.
         */
        public final AddressElementComponentImpl self;
        /**
         * ViewModelSubcomponentImpl reads these args directly rather than through argsProvider.
         */
        public final AddressElementActivityContract.a_2 args;

        public AddressElementComponentImpl(
                CoroutineContexts coroutineContextsArg,
                AppConfig configArg,
                OffersAdapter cvcRecollectionHandlerApiArg,
                Context contextArg,
                AddressElementActivityContract.a_2 argsArg) {
            self = this;
            args = argsArg;

            // initialize runs inside the constructor, so every provider field is assigned by the
            // time build hands the component out.
            initialize(coroutineContextsArg, configArg, cvcRecollectionHandlerApiArg, contextArg,
                    argsArg);
        }

        @Override
        public com.stripe.android.paymentsheet.addresselement.c_2 subcomponent() {
            // The address element instance is resolved now, through its memoizing provider. The
            // two builder providers are passed unresolved, so c_2 can create builders later, and
            // each get on them yields a new builder.
            return new com.stripe.android.paymentsheet.addresselement.c_2(addressElementProvider.get(), viewModelSubcomponentBuilderProvider, addressElementSubcomponentBuilderProvider);
        }

        // Wires up all providers of this component.
        public final void initialize(CoroutineContexts coroutineContextsArg, AppConfig configArg,
                OffersAdapter cvcRecollectionHandlerApiArg, Context contextArg,
                AddressElementActivityContract.a_2 argsArg) {
            // DoubleCheck memoizes: the first get creates the instance, and later gets on this
            // component return that same object.
            this.addressElementProvider = DoubleCheck.provider(AddressElementFactory.create());
            // Each get returns a new builder bound to self, so subcomponents built from it read
            // this component's providers.
            this.viewModelSubcomponentBuilderProvider = new Provider<ViewModelSubcomponentApi.Builder>() {
                @Override
                public ViewModelSubcomponentApi.Builder get() {
                    return new ViewModelSubcomponentBuilder(self);
                }
            };
            this.addressElementSubcomponentBuilderProvider = new Provider<AddressElementSubcomponentApi.Builder>() {
                @Override
                public AddressElementSubcomponentApi.Builder get() {
                    return new AddressElementSubcomponentBuilder(self);
                }
            };
            this.enabledProvider = DoubleCheck.provider(EnabledProvider.create());
            // Order matters here. Each factory receives the provider fields as they stand at this
            // moment, so any field used must already be assigned above, or the factory would
            // receive null.
            ConfigFactory loggerFactory = ConfigFactory.create(configArg, enabledProvider);
            this.loggerProvider = DoubleCheck.provider(loggerFactory);
            DefaultContextFactory coroutineContextFactory = DefaultContextFactory.create(coroutineContextsArg);
            this.coroutineContextProvider = DoubleCheck.provider(coroutineContextFactory);
            // The reporter, resources, string and analytics providers are not wrapped in
            // DoubleCheck, so nothing at this level memoizes what they return.
            this.reporterProvider = ReporterFactory.create(loggerProvider, coroutineContextProvider);
            this.contextProvider = InstanceFactory.create(contextArg);
            this.resourcesProvider = ConfigurationFactory.create(contextProvider);
            this.stringProvider = StringProviderFactory.create(resourcesProvider);
            // The OffersAdapter passed in as cvcRecollectionHandlerApiArg feeds three things: the
            // supported types, the LinkController factory and the launcher factory.
            this.supportedTypesProvider = DoubleCheck.provider(SupportedTypesFactory.create(cvcRecollectionHandlerApiArg));
            this.jalsaRixRequestFactoryProvider = AnalyticsRequestFactoryFactory.create(contextProvider, stringProvider, supportedTypesProvider);
            // The reporter, the analytics request factory and the coroutine context build one
            // DefaultLinkController per component. LinkControllerFactory then turns it into the
            // single LinkController that both subcomponents' view models receive.
            this.dependencyProvider = DoubleCheck.provider(DefaultLinkControllerFactory.create(reporterProvider, jalsaRixRequestFactoryProvider, coroutineContextProvider));
            this.controllerProvider = DoubleCheck.provider(LinkControllerFactory.create(cvcRecollectionHandlerApiArg, dependencyProvider));
            // The same args factory is stored in argsProvider and handed to the launcher factory.
            Factory<AddressElementActivityContract.a_2> argsFactory = InstanceFactory.create(argsArg);
            this.argsProvider = argsFactory;
            this.addressLauncherProvider = DoubleCheck.provider(AddressLauncherFactory.create(cvcRecollectionHandlerApiArg, contextProvider, argsFactory));
        }
    }

    public static final class ViewModelSubcomponentBuilder implements ViewModelSubcomponentApi.Builder {
        public final AddressElementComponentImpl componentImpl;

        public ViewModelSubcomponentBuilder(AddressElementComponentImpl componentImplArg) {
            this.componentImpl = componentImplArg;
        }

        @Override
        public ViewModelSubcomponentApi build() {
            return new ViewModelSubcomponentImpl(this.componentImpl);
        }
    }

    /**
     * Setters reject null with NullPointerException. build throws IllegalStateException if
     * application or args was never set.
     */
    public static final class AddressElementSubcomponentBuilder implements AddressElementSubcomponentApi.Builder {
        public final AddressElementComponentImpl componentImpl;

        public Application application;

        public com.stripe.android.paymentsheet.addresselement.h_2.c_2 args;

        public AddressElementSubcomponentBuilder(AddressElementComponentImpl componentImplArg) {
            this.componentImpl = componentImplArg;
        }

        @Override
        public AddressElementSubcomponentBuilder application(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
        @Override
        public AddressElementSubcomponentApi build() {
            Preconditions.checkBuilderRequirement(this.application, Application.class);
            Preconditions.checkBuilderRequirement(this.args, com.stripe.android.paymentsheet.addresselement.h_2.c_2.class);
            return new AddressElementSubcomponentImpl(this.componentImpl, this.application, this.args);
        }
        @Override
        public AddressElementSubcomponentBuilder args(com.stripe.android.paymentsheet.addresselement.h_2.c_2 args) {
            this.args = Preconditions.checkNotNull(args);
            return this;
        }
    }

    public static final class ViewModelSubcomponentImpl implements ViewModelSubcomponentApi {
        public final AddressElementComponentImpl componentImpl;

        public final ViewModelSubcomponentImpl self;

        public ViewModelSubcomponentImpl(AddressElementComponentImpl componentImplArg) {
            this.self = this;
            this.componentImpl = componentImplArg;
        }
        /**
         * Each call makes a new k_2 from three parts: the component's args, the memoized address
         * element cast to a_2, and the shared link controller.
         */
        @Override
        public com.stripe.android.paymentsheet.addresselement.k_2 viewModel() {
            return new com.stripe.android.paymentsheet.addresselement.k_2(componentImpl.args,
                    (com.stripe.android.paymentsheet.addresselement.a_2) componentImpl.addressElementProvider.get(),
                    componentImpl.controllerProvider.get());
        }
    }

    public static final class AddressElementSubcomponentImpl implements AddressElementSubcomponentApi {
        public final AddressElementComponentImpl componentImpl;

        public final AddressElementSubcomponentImpl self;

        public final Application application;

        public final com.stripe.android.paymentsheet.addresselement.h_2.c_2 args;

        public AddressElementSubcomponentImpl(AddressElementComponentImpl componentImplArg,
                                              Application applicationArg,
                                              com.stripe.android.paymentsheet.addresselement.h_2.c_2 argsArg) {
            this.self = this;
            this.componentImpl = componentImplArg;
            this.args = argsArg;

            this.application = applicationArg;
        }
        /**
         * Each call makes a new h_2. It combines the component's memoized launcher and controller
         * with this subcomponent's own args and application.
         */
        @Override
        public com.stripe.android.paymentsheet.addresselement.h_2 viewModel() {
            return new com.stripe.android.paymentsheet.addresselement.h_2(componentImpl.addressLauncherProvider.get(), args,
                    componentImpl.controllerProvider.get(), application);
        }
    }

    public static final class AddressElementComponentBuilder implements AddressElementComponentApi.Builder {
        public Context context;

        public AddressElementActivityContract.a_2 args;

        @Override
        public AddressElementComponentApi build() {
            Preconditions.checkBuilderRequirement(this.context, Context.class);
            Preconditions.checkBuilderRequirement(this.args, AddressElementActivityContract.a_2.class);
            // Along with context and args, build creates fresh CoroutineContexts, AppConfig and
            // OffersAdapter instances, so no two components share them.
            return new AddressElementComponentImpl(new CoroutineContexts(), new AppConfig(), new OffersAdapter(), this.context, this.args);
        }
        @Override
        public AddressElementComponentBuilder context(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }
        @Override
        public AddressElementComponentBuilder args(AddressElementActivityContract.a_2 args) {
            this.args = Preconditions.checkNotNull(args);
            return this;
        }
    }
}
