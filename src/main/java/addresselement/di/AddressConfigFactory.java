/*
 * Dagger factory that yields an h_2.c_2 value: get() pulls the current AutocompleteContract.a_2
 * from the injected provider and hands it to CommonModule.Companion.autocompleteComponent,
 * rejecting a null result.
 */
package addresselement.di;

import com.stripe.android.paymentsheet.addresselement.AutocompleteContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AddressConfigFactory implements Factory<com.stripe.android.paymentsheet.addresselement.h_2.c_2> {
    public final Provider<AutocompleteContract.a_2> contractProvider;

    public AddressConfigFactory(Provider<AutocompleteContract.a_2> contractProvider) {
        this.contractProvider = contractProvider;
    }

    public static AddressConfigFactory create(Provider<AutocompleteContract.a_2> contractProvider) {
        return new AddressConfigFactory(contractProvider);
    }

    public static com.stripe.android.paymentsheet.addresselement.h_2.c_2 provideConfig(AutocompleteContract.a_2 argsProvider) {
        // Preconditions.checkNotNull throws NullPointerException if the module method returns
        // null, so a missing value fails at injection time rather than later.
        return Preconditions.checkNotNull(CommonModule.Companion.autocompleteComponent(argsProvider));
    }


    @Override
    public com.stripe.android.paymentsheet.addresselement.h_2.c_2 get() {
        return provideConfig(this.contractProvider.get());
    }
}
