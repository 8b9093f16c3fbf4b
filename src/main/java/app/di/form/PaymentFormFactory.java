/*
 * Assembles a b_2 from twelve injected dependencies: the checkout initialization mode, form data
 * and state, the confirmation arguments and initializer, the coordinator, the event reporter, a
 * coroutine scope, and the Android LifecycleOwner and ActivityResultCaller. create() stores the
 * twelve providers, and get() resolves each in field order and forwards the values to
 * provideEmbeddedForm, which calls the b_2 constructor in the same order. No value is cached, so
 * each get() builds a new b_2. Inputs such as the ConfirmationArgs are shared or fresh only as
 * their providers are scoped.
 */
package app.di.form;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import checkout.CheckoutSession;
import confirmation.ConfirmationArgs;
import selection.FormSelection;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

import interactor.FormInteractor;

import repository.FormRepository;
import androidx.lifecycle.LifecycleOwner;
import androidx.activity.result.ActivityResultCaller;

public final class PaymentFormFactory implements Factory<com.stripe.android.paymentelement.embedded.form.b_2> {
    /**
     * Supplies the CheckoutSession.InitializationMode passed as the first b_2 constructor
     * argument.
     */
    public final Provider<CheckoutSession.InitializationMode> configProvider;

    public final Provider<FormRepository> repositoryProvider;

    public final Provider<ConfirmationArgs> parametersProvider;

    public final Provider<FormSelection> selectionProvider;

    public final Provider<FormInteractor> interactorProvider;

    public final Provider<com.stripe.android.paymentelement.embedded.form.e_2> coordinatorProvider;

    public final Provider<ClickActionHolder> stateProvider;

    public final Provider<EventReporter> eventReporterProvider;

    /**
     * Supplies the LifecycleOwner, passed as the ninth b_2 constructor argument.
     */
    public final Provider<LifecycleOwner> viewModelProvider;

    /**
     * Supplies the ActivityResultCaller, passed as the tenth b_2 constructor argument.
     */
    public final Provider<ActivityResultCaller> lifecycleProvider;

    public final Provider<CoroutineScope> scopeProvider;

    /**
     * Supplies the ConfirmationInitializer, the type RepositoryFactory derives from
     * ConfirmationArgs; it is passed as the last constructor argument.
     */
    public final Provider<ConfirmationInitializer> dataProvider;

    public PaymentFormFactory(Provider<CheckoutSession.InitializationMode> configProvider,
            Provider<FormRepository> repositoryProvider,
            Provider<ConfirmationArgs> parametersProvider,
            Provider<FormSelection> selectionProvider, Provider<FormInteractor> interactorProvider,
            Provider<com.stripe.android.paymentelement.embedded.form.e_2> coordinatorProvider,
            Provider<ClickActionHolder> stateProvider, Provider<EventReporter> eventReporterProvider,
            Provider<LifecycleOwner> viewModelProvider, Provider<ActivityResultCaller> lifecycleProvider,
            Provider<CoroutineScope> scopeProvider,
            Provider<ConfirmationInitializer> dataProvider) {
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.parametersProvider = parametersProvider;
        this.selectionProvider = selectionProvider;
        this.interactorProvider = interactorProvider;
        this.coordinatorProvider = coordinatorProvider;
        this.stateProvider = stateProvider;
        this.eventReporterProvider = eventReporterProvider;
        this.viewModelProvider = viewModelProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.scopeProvider = scopeProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public com.stripe.android.paymentelement.embedded.form.b_2 get() {
        // All twelve providers are queried on every call, left to right, before the constructor
        // runs; an exception from any one leaves no b_2 built.
        return provideEmbeddedForm(configProvider.get(), repositoryProvider.get(), parametersProvider.get(), selectionProvider.get(), interactorProvider.get(), coordinatorProvider.get(), stateProvider.get(), eventReporterProvider.get(), viewModelProvider.get(), lifecycleProvider.get(), scopeProvider.get(), dataProvider.get());
    }

    public static PaymentFormFactory create(Provider<CheckoutSession.InitializationMode> configProvider,
            Provider<FormRepository> repositoryProvider,
            Provider<ConfirmationArgs> parametersProvider,
            Provider<FormSelection> selectionProvider, Provider<FormInteractor> interactorProvider,
            Provider<com.stripe.android.paymentelement.embedded.form.e_2> coordinatorProvider,
            Provider<ClickActionHolder> stateProvider, Provider<EventReporter> eventReporterProvider,
            Provider<LifecycleOwner> viewModelProvider, Provider<ActivityResultCaller> lifecycleProvider,
            Provider<CoroutineScope> scopeProvider,
            Provider<ConfirmationInitializer> dataProvider) {
        return new PaymentFormFactory(configProvider, repositoryProvider, parametersProvider, selectionProvider, interactorProvider, coordinatorProvider, stateProvider, eventReporterProvider, viewModelProvider, lifecycleProvider, scopeProvider, dataProvider);
    }

    public static com.stripe.android.paymentelement.embedded.form.b_2 provideEmbeddedForm(CheckoutSession.InitializationMode config,
            FormRepository repository,
            ConfirmationArgs parameters,
            FormSelection selection,
            FormInteractor interactor,
            com.stripe.android.paymentelement.embedded.form.e_2 coordinator,
            ClickActionHolder state,
            EventReporter eventReporter,
            LifecycleOwner viewModel,
            ActivityResultCaller lifecycle,
            CoroutineScope scope,
            ConfirmationInitializer data) {
        // Constructed with new, so no null check is applied; this argument list is the only place
        // that maps each provider to its constructor position.
        return new com.stripe.android.paymentelement.embedded.form.b_2(config, repository, parameters, selection, interactor, coordinator, state, eventReporter, viewModel, lifecycle, scope, data);
    }
}
