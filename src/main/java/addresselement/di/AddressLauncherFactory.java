/*
 * Dagger factory for AddressLauncher that delegates construction to an AddressModule instance.
 * Each get() resolves a Context and an AddressElementActivityContract.a_2 from their providers and
 * passes both, with the held module, to module.launcher.
 */
package addresselement.di;

import android.content.Context;

import com.stripe.android.paymentsheet.addresselement.AddressElementActivityContract;

import dagger.internal.Factory;
import dagger.internal.Provider;

import launcher.AddressLauncher;

public final class AddressLauncherFactory implements Factory<AddressLauncher> {
    public final AddressModule module;

    public final Provider<Context> contextProvider;

    public final Provider<AddressElementActivityContract.a_2> contractProvider;


    public AddressLauncherFactory(AddressModule module, Provider<Context> contextProvider, Provider<AddressElementActivityContract.a_2> contractProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.contractProvider = contractProvider;
    }


    public static AddressLauncherFactory create(AddressModule module, Provider<Context> contextProvider, Provider<AddressElementActivityContract.a_2> contractProvider) {
        return new AddressLauncherFactory(module, contextProvider, contractProvider);
    }

    /**
     * No Preconditions.checkNotNull here: whatever module.launcher returns, null included, is
     * passed straight to the caller.
     */
    public static AddressLauncher provideLauncher(AddressModule module, Context contextProvider, AddressElementActivityContract.a_2 contractProvider) {
        return module.launcher(contextProvider, contractProvider);
    }


    @Override
    public AddressLauncher get() {
        // Both providers are queried on every call; this factory caches no instance.
        return provideLauncher(this.module, this.contextProvider.get(), this.contractProvider.get());
    }
}
