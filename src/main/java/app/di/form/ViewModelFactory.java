/*
 * Produces a FormViewModel by handing the d_2 from its provider to FormModule.provideViewModel on
 * each get(). FormArgumentsFactory in this package builds that d_2 type.
 */
package app.di.form;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import visibility.FormViewModel;

public final class ViewModelFactory implements Factory<FormViewModel> {
    public final Provider<com.stripe.android.paymentelement.embedded.form.d_2> formProvider;

    public ViewModelFactory(Provider<com.stripe.android.paymentelement.embedded.form.d_2> formProvider) {
        this.formProvider = formProvider;
    }

    @Override
    public FormViewModel get() {
        // The d_2 is resolved at call time, so an unscoped provider gives each view model its own
        // d_2.
        return provideViewModel(formProvider.get());
    }

    public static ViewModelFactory create(Provider<com.stripe.android.paymentelement.embedded.form.d_2> formProvider) {
        return new ViewModelFactory(formProvider);
    }

    public static FormViewModel provideViewModel(com.stripe.android.paymentelement.embedded.form.d_2 form) {
        // The module's result is null-checked, throwing NullPointerException on null.
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideViewModel(form));
    }
}
