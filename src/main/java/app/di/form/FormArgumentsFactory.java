/*
 * Builds a new d_2 from eight injected dependencies: the form repository, a publishable key
 * string, an enabled flag, the form interactor and result, a coroutine scope, an e_2 coordinator
 * and the event reporter. create() wraps the eight providers, and get() resolves every provider
 * and passes the values to provideFormArguments, which calls the d_2 constructor in the same
 * parameter order. Nothing is cached, so each get() builds a fresh d_2.
 */
package app.di.form;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

import interactor.FormInteractor;
import interactor.FormResult;

import repository.FormRepository;

public final class FormArgumentsFactory implements Factory<com.stripe.android.paymentelement.embedded.form.d_2> {
    public final Provider<FormRepository> repositoryProvider;

    public final Provider<String> publishableKeyProvider;

    /**
     * The Boolean is unboxed in get(); a null from this provider throws NullPointerException
     * before any d_2 is built.
     */
    public final Provider<Boolean> enabledProvider;

    public final Provider<FormInteractor> interactorProvider;

    public final Provider<FormResult> resultProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public final Provider<com.stripe.android.paymentelement.embedded.form.e_2> coordinatorProvider;

    public final Provider<EventReporter> eventReporterProvider;

    public FormArgumentsFactory(Provider<FormRepository> repositoryProvider,
            Provider<String> publishableKeyProvider, Provider<Boolean> enabledProvider,
            Provider<FormInteractor> interactorProvider,
            Provider<FormResult> resultProvider, Provider<CoroutineScope> scopeProvider,
            Provider<com.stripe.android.paymentelement.embedded.form.e_2> coordinatorProvider,
            Provider<EventReporter> eventReporterProvider) {
        this.repositoryProvider = repositoryProvider;
        this.publishableKeyProvider = publishableKeyProvider;
        this.enabledProvider = enabledProvider;
        this.interactorProvider = interactorProvider;
        this.resultProvider = resultProvider;
        this.scopeProvider = scopeProvider;
        this.coordinatorProvider = coordinatorProvider;
        this.eventReporterProvider = eventReporterProvider;
    }

    @Override
    public com.stripe.android.paymentelement.embedded.form.d_2 get() {
        // Java evaluates arguments left to right, so the providers are queried in field order, and
        // an exception from any one of them stops construction.
        return provideFormArguments(repositoryProvider.get(), publishableKeyProvider.get(), enabledProvider.get(), interactorProvider.get(), resultProvider.get(), scopeProvider.get(), coordinatorProvider.get(), eventReporterProvider.get());
    }

    public static FormArgumentsFactory create(Provider<FormRepository> repositoryProvider,
            Provider<String> publishableKeyProvider, Provider<Boolean> enabledProvider,
            Provider<FormInteractor> interactorProvider,
            Provider<FormResult> resultProvider, Provider<CoroutineScope> scopeProvider,
            Provider<com.stripe.android.paymentelement.embedded.form.e_2> coordinatorProvider,
            Provider<EventReporter> eventReporterProvider) {
        return new FormArgumentsFactory(repositoryProvider, publishableKeyProvider, enabledProvider, interactorProvider, resultProvider, scopeProvider, coordinatorProvider, eventReporterProvider);
    }

    /**
     * Being static, it can be called with plain values and no factory instance. It uses new, which
     * never yields null, so it needs no checkNotNullFromProvides wrap.
     */
    public static com.stripe.android.paymentelement.embedded.form.d_2 provideFormArguments(FormRepository repository,
            String publishableKey, boolean enabled,
            FormInteractor interactor, FormResult result, CoroutineScope scope,
            com.stripe.android.paymentelement.embedded.form.e_2 coordinator, EventReporter eventReporter) {
        return new com.stripe.android.paymentelement.embedded.form.d_2(repository, publishableKey, enabled, interactor, result, scope, coordinator, eventReporter);
    }
}
