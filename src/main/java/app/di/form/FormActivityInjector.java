/*
 * Performs member injection on a FormActivity by writing each dependency straight into one of its
 * fields. Each method works alone and overwrites whatever that field held before.
 */
package app.di.form;

import com.stripe.android.paymentelement.embedded.form.FormActivity;
import com.stripe.android.paymentelement.embedded.form.e_2;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import visibility.FormViewModel;

public final class FormActivityInjector {
    /**
     * Must run on an already constructed activity; the helper is stored as given, null included.
     */
    public static void injectHelper(FormActivity instance,
            EmbeddedFormProvider helper) {
        instance.h = helper;
    }

    public static void injectEventReporter(FormActivity instance,
                                           EventReporter eventReporter) {
        instance.f_4 = eventReporter;
    }

    public static void injectCoordinator(FormActivity instance,
            e_2 coordinator) {
        instance.g = coordinator;
    }

    public static void injectViewModel(FormActivity instance, FormViewModel viewModel) {
        instance.e = viewModel;
    }

}
