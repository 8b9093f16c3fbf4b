/*
 * Holds a static provideArgs that fetches PaymentSheetContractV2.a_2 from a PaymentSheetModule,
 * raising NullPointerException via Preconditions.checkNotNull if args() returns null.
 */
package addresselement.di;

import com.stripe.android.paymentsheet.PaymentSheetContractV2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentSheetContractFactory implements Factory<PaymentSheetContractV2.a_2> {
    public static PaymentSheetContractV2.a_2 provideArgs(PaymentSheetModule module) {
        return Preconditions.checkNotNull(module.args());
    }


    @Override
    public PaymentSheetContractV2.a_2 get() {
        return null;
    }
}
