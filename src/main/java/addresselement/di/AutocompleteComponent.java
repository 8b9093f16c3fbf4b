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

/**
 * This graph builds the same h_2 view model type as the address element subcomponent. Here the
 * launcher and config are derived from autocomplete args.
 */
public final class AutocompleteComponent {

    public static AutocompleteComponentApi.Builder builder() {
        return new AutocompleteComponentBuilder();
    }

    public static final class AutocompleteComponentBuilder
            implements AutocompleteComponentApi.Builder {
        /**
         * Both inputs arrive as parameters, so there are no unset setter fields. Each call gets
         * its own AppConfig and CoroutineContexts.
         */
        @Override
        public AutocompleteComponentApi build(Application application, AutocompleteContract.a_2 args) {
            k00.h_2.b(application);
            k00.h_2.b(args);
            return new AutocompleteComponentImpl(new AppConfig(), new CoroutineContexts(), application, args);
        }
    }

    public static final class AutocompleteComponentImpl
            implements AutocompleteComponentApi {
        public k00.i_2<AddressLauncher> autocompleteLauncherProvider;
        public k00.i_2<com.stripe.android.paymentsheet.addresselement.h_2.c_2> addressConfigProvider;
        public k00.i_2<Logger2> loggerProvider;
        public k00.i_2<CoroutineContext> coroutineContextProvider;
        public k00.i_2<Context> contextProvider;
        public k00.i_2<Application> applicationProvider;
        public k00.i_2<Function0<String>> stringProvider;
        public k00.i_2<PaymentAnalyticsRequestFactory> jalsaRixRequestFactoryProvider;
        public k00.i_2<Reporter> reporterProvider;
        public k00.i_2<Set<String>> supportedSetProvider;
        public k00.i_2<DefaultLinkController> dependencyProvider;
        public k00.i_2<LinkController> controllerProvider;
        public k00.i_2<AutocompleteContract.a_2> argsProvider;
        public final AutocompleteComponentImpl self;

        public final Application application;

        public AutocompleteComponentImpl(
                AppConfig configArg,
                CoroutineContexts coroutineContextsArg,
                Application applicationArg,
                AutocompleteContract.a_2 argsArg) {
            // self and application are set before initialize(). viewModel() reads application from
            // this field, not from applicationProvider.
            this.self = this;

            this.application = applicationArg;

            initialize(configArg, coroutineContextsArg, applicationArg, argsArg);
        }

        // Wires up all providers of this component.
        public final void initialize(AppConfig configArg, CoroutineContexts coroutineContextsArg,
                Application applicationArg, AutocompleteContract.a_2 argsArg) {
            // This must come first, because the context provider is built from it, and the
            // launcher, strings and analytics are built from the context provider.
            this.applicationProvider = k00.f_2.a(applicationArg);
            this.contextProvider = k00.d_2.c(ContextFactory.create(applicationProvider));
            // argsProvider and the launcher factory share this one instance. addressConfigProvider
            // reads it through argsProvider, so that field must be set before the address config
            // line.
            k00.e_2<AutocompleteContract.a_2> argsFactory = k00.f_2.a(argsArg);
            this.argsProvider = argsFactory;
            this.autocompleteLauncherProvider = k00.d_2.c(AutocompleteLauncherFactory.create(contextProvider, argsFactory));
            this.addressConfigProvider = k00.d_2.c(AddressConfigFactory.create(argsProvider));
            // Uses the shared ConfigFlagFactory instance where the address element graph uses its
            // own enabled provider.
            ConfigFactory loggerFactory = ConfigFactory.create(configArg, ConfigFlagFactory.getInstance());
            this.loggerProvider = k00.d_2.c(loggerFactory);
            DefaultContextFactory coroutineContextFactory = DefaultContextFactory.create(coroutineContextsArg);
            this.coroutineContextProvider = k00.d_2.c(coroutineContextFactory);
            this.reporterProvider = ReporterFactory.create(loggerProvider, coroutineContextProvider);
            // Unlike the address element graph, strings come straight from the context, with no
            // resources step.
            this.stringProvider = k00.d_2.c(StringProviderFactory3.create(contextProvider));
            // The supported set comes from a shared factory instance, not from a constructor
            // argument.
            this.supportedSetProvider = k00.d_2.c(SupportedSetFactory.getInstance());
            this.jalsaRixRequestFactoryProvider = AnalyticsRequestFactoryFactory.create(contextProvider, stringProvider, supportedSetProvider);
            this.dependencyProvider = k00.d_2.c(DefaultLinkControllerFactory.create(reporterProvider, jalsaRixRequestFactoryProvider, coroutineContextProvider));
            // LinkFactory takes only dependencyProvider, which must already be wired to the
            // reporter, analytics and coroutine providers above.
            this.controllerProvider = k00.d_2.c(LinkFactory.create(dependencyProvider));
        }
        /**
         * Returns a new view model on every call.
         */
        @Override
        public com.stripe.android.paymentsheet.addresselement.h_2 viewModel() {
            return new com.stripe.android.paymentsheet.addresselement.h_2(this.autocompleteLauncherProvider.get(), this.addressConfigProvider.get(), this.controllerProvider.get(), this.application);
        }
    }
}
