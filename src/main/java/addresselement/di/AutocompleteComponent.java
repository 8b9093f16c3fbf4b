/*
 * Builds the graph for the autocomplete view model from an Application and
 * AutocompleteContract.a_2 arguments, both checked non-null when the component is built.
 * initialize first derives a Context from the Application, then builds the launcher and an h_2.c_2
 * address configuration from that context and the args. It then wires logger, coroutine context,
 * analytics and link controller in the same chain as the address element graph. viewModel joins
 * the memoized launcher, address configuration and controller with the Application into a new h_2
 * on each call.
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
import com.stripe.android.paymentsheet.addresselement.AutocompleteContract;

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

public final class AutocompleteComponent {

    public static AutocompleteComponentApi.Builder builder() {
        return new AutocompleteComponentBuilder();
    }

    public static final class AutocompleteComponentBuilder
            implements AutocompleteComponentApi.Builder {
        @Override
        public AutocompleteComponentApi build(Application application, AutocompleteContract.a_2 args) {
            Preconditions.checkNotNull(application);
            Preconditions.checkNotNull(args);
            // This builder has no setters: both inputs arrive in one build call, which throws
            // NullPointerException if either is null. Each component gets its own fresh AppConfig
            // and CoroutineContexts.
            return new AutocompleteComponentImpl(new AppConfig(), new CoroutineContexts(), application, args);
        }
    }

    public static final class AutocompleteComponentImpl
            implements AutocompleteComponentApi {
        public Provider<AddressLauncher> autocompleteLauncherProvider;
        public Provider<com.stripe.android.paymentsheet.addresselement.h_2.c_2> addressConfigProvider;
        public Provider<Logger2> loggerProvider;
        public Provider<CoroutineContext> coroutineContextProvider;
        public Provider<Context> contextProvider;
        public Provider<Application> applicationProvider;
        public Provider<Function0<String>> stringProvider;
        public Provider<PaymentAnalyticsRequestFactory> jalsaRixRequestFactoryProvider;
        public Provider<Reporter> reporterProvider;
        public Provider<Set<String>> supportedSetProvider;
        public Provider<DefaultLinkController> dependencyProvider;
        public Provider<LinkController> controllerProvider;
        public Provider<AutocompleteContract.a_2> argsProvider;
        public final AutocompleteComponentImpl self;

        public final Application application;

        public AutocompleteComponentImpl(
                AppConfig configArg,
                CoroutineContexts coroutineContextsArg,
                Application applicationArg,
                AutocompleteContract.a_2 argsArg) {
            this.self = this;

            this.application = applicationArg;

            // initialize runs inside the constructor, so all providers are assigned before
            // viewModel can be called.
            initialize(configArg, coroutineContextsArg, applicationArg, argsArg);
        }

        // Wires up all providers of this component.
        public final void initialize(AppConfig configArg, CoroutineContexts coroutineContextsArg,
                Application applicationArg, AutocompleteContract.a_2 argsArg) {
            this.applicationProvider = InstanceFactory.create(applicationArg);
            // The Context is derived from the Application and memoized, so every provider below
            // shares one context.
            this.contextProvider = DoubleCheck.provider(ContextFactory.create(applicationProvider));
            Factory<AutocompleteContract.a_2> argsFactory = InstanceFactory.create(argsArg);
            this.argsProvider = argsFactory;
            this.autocompleteLauncherProvider = DoubleCheck.provider(AutocompleteLauncherFactory.create(contextProvider, argsFactory));
            // This factory reads argsProvider, which is assigned two lines above. Moving this line
            // before that assignment would pass null.
            this.addressConfigProvider = DoubleCheck.provider(AddressConfigFactory.create(argsProvider));
            // The logger's flag comes from the ConfigFlagFactory singleton, not from an enabled
            // provider built by the component.
            ConfigFactory loggerFactory = ConfigFactory.create(configArg, ConfigFlagFactory.getInstance());
            this.loggerProvider = DoubleCheck.provider(loggerFactory);
            DefaultContextFactory coroutineContextFactory = DefaultContextFactory.create(coroutineContextsArg);
            this.coroutineContextProvider = DoubleCheck.provider(coroutineContextFactory);
            this.reporterProvider = ReporterFactory.create(loggerProvider, coroutineContextProvider);
            // Unlike their counterparts in the address element component, the string and
            // supported-set providers are memoized here.
            this.stringProvider = DoubleCheck.provider(StringProviderFactory3.create(contextProvider));
            this.supportedSetProvider = DoubleCheck.provider(SupportedSetFactory.getInstance());
            this.jalsaRixRequestFactoryProvider = AnalyticsRequestFactoryFactory.create(contextProvider, stringProvider, supportedSetProvider);
            this.dependencyProvider = DoubleCheck.provider(DefaultLinkControllerFactory.create(reporterProvider, jalsaRixRequestFactoryProvider, coroutineContextProvider));
            // LinkFactory takes only the DefaultLinkController provider, with no OffersAdapter
            // input.
            this.controllerProvider = DoubleCheck.provider(LinkFactory.create(dependencyProvider));
        }
        @Override
        public com.stripe.android.paymentsheet.addresselement.h_2 viewModel() {
            return new com.stripe.android.paymentsheet.addresselement.h_2(this.autocompleteLauncherProvider.get(), this.addressConfigProvider.get(), this.controllerProvider.get(), this.application);
        }
    }
}
