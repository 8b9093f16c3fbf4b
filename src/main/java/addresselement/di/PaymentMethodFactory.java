/*
 * Dagger factory that creates a PaymentMethod by handing PaymentMethodArgs, resolved from its
 * provider, to the paymentMethod method of the PaymentModule it was built with.
 */
package addresselement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import paymentmethods.PaymentMethod;
import paymentmethods.PaymentMethodArgs;

public final class PaymentMethodFactory implements Factory<PaymentMethod> {
    public final PaymentModule module;

    public final Provider<PaymentMethodArgs> paymentMethodProvider;

    public PaymentMethodFactory(PaymentModule module, Provider<PaymentMethodArgs> paymentMethodProvider) {
        this.module = module;
        this.paymentMethodProvider = paymentMethodProvider;
    }

    public static PaymentMethodFactory create(PaymentModule module, Provider<PaymentMethodArgs> paymentMethodProvider) {
        return new PaymentMethodFactory(module, paymentMethodProvider);
    }

    /**
     * Static entry point taking the module and args directly; a null result throws
     * NullPointerException through Preconditions.checkNotNull.
     */
    public static PaymentMethod providePaymentMethod(PaymentModule instance, PaymentMethodArgs paymentMethodProvider) {
        return Preconditions.checkNotNull(instance.paymentMethod(paymentMethodProvider));
    }


    @Override
    public PaymentMethod get() {
        // Args are fetched afresh each time, and every get() calls the module again.
        return providePaymentMethod(this.module, this.paymentMethodProvider.get());
    }
}
