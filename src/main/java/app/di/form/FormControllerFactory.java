/*
 * Builds a new c_2 from the form repository, interactor, current form selection, a
 * ClickActionHolder, the event reporter and a coroutine scope. get() resolves all six providers in
 * field order and passes the values to provideFormController, which calls the c_2 constructor
 * directly. No instance is cached, so every get() yields a new c_2 holding whatever the providers
 * return at that moment.
 */
package app.di.form;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import selection.FormSelection;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

import interactor.FormInteractor;

import repository.FormRepository;

public final class FormControllerFactory implements Factory<com.stripe.android.paymentelement.embedded.form.c_2> {
    /**
     * Holds the FormRepository provider whose value becomes the first c_2 constructor argument.
     */
    public final Provider<FormRepository> resourcesProvider;

    public final Provider<FormInteractor> interactorProvider;

    public final Provider<FormSelection> selectionProvider;

    /**
     * Supplies the ClickActionHolder; StateFactory in this package produces this type through
     * FormModule.provideState().
     */
    public final Provider<ClickActionHolder> stateProvider;

    public final Provider<EventReporter> eventReporterProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public FormControllerFactory(Provider<FormRepository> resourcesProvider,
            Provider<FormInteractor> interactorProvider,
            Provider<FormSelection> selectionProvider, Provider<ClickActionHolder> stateProvider,
            Provider<EventReporter> eventReporterProvider,
            Provider<CoroutineScope> scopeProvider) {
        this.resourcesProvider = resourcesProvider;
        this.interactorProvider = interactorProvider;
        this.selectionProvider = selectionProvider;
        this.stateProvider = stateProvider;
        this.eventReporterProvider = eventReporterProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public com.stripe.android.paymentelement.embedded.form.c_2 get() {
        // All six providers are queried on every call, left to right, before the constructor runs.
        return provideFormController(resourcesProvider.get(), interactorProvider.get(), selectionProvider.get(), stateProvider.get(), eventReporterProvider.get(), scopeProvider.get());
    }

    public static FormControllerFactory create(Provider<FormRepository> resourcesProvider,
            Provider<FormInteractor> interactorProvider,
            Provider<FormSelection> selectionProvider, Provider<ClickActionHolder> stateProvider,
            Provider<EventReporter> eventReporterProvider,
            Provider<CoroutineScope> scopeProvider) {
        return new FormControllerFactory(resourcesProvider, interactorProvider, selectionProvider, stateProvider, eventReporterProvider, scopeProvider);
    }

    public static com.stripe.android.paymentelement.embedded.form.c_2 provideFormController(FormRepository resources,
            FormInteractor interactor, FormSelection selection, ClickActionHolder state,
            EventReporter eventReporter, CoroutineScope scope) {
        // Constructed directly with new, so the result is never null and needs no provides-null
        // check.
        return new com.stripe.android.paymentelement.embedded.form.c_2(resources, interactor, selection, state, eventReporter, scope);
    }
}
