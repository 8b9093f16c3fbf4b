/*
 * Dagger factory that builds an AddressLauncher from a Context and an AutocompleteContract.a_2 via
 * the static CommonModule.Companion.autocompleteLauncher. Both inputs are resolved from providers
 * on each get().
 */
package addresselement.di;

import android.content.Context;

import com.stripe.android.paymentsheet.addresselement.AutocompleteContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import launcher.AddressLauncher;

public final class AutocompleteLauncherFactory implements Factory<AddressLauncher> {
    public final Provider<Context> contextProvider;

    public final Provider<AutocompleteContract.a_2> contractProvider;


    public AutocompleteLauncherFactory(Provider<Context> contextProvider, Provider<AutocompleteContract.a_2> contractProvider) {
        this.contextProvider = contextProvider;
        this.contractProvider = contractProvider;
    }


    public static AutocompleteLauncherFactory create(Provider<Context> contextProvider, Provider<AutocompleteContract.a_2> contractProvider) {
        return new AutocompleteLauncherFactory(contextProvider, contractProvider);
    }

    /**
     * Static and stateless, so it can be called with already-resolved arguments and no factory
     * instance; a null from the module raises NullPointerException via Preconditions.checkNotNull.
     */
    public static AddressLauncher provideLauncher(Context contextProvider, AutocompleteContract.a_2 contractProvider) {
        return Preconditions.checkNotNull(CommonModule.Companion.autocompleteLauncher(contextProvider, contractProvider));
    }


    @Override
    public AddressLauncher get() {
        // Resolves the context before the contract, then delegates.
        return provideLauncher(this.contextProvider.get(), this.contractProvider.get());
    }
}
