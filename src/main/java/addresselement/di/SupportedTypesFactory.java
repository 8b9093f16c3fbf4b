/*
 * Dagger factory that reads a Set<String> from the supportedTypes method of the AddressModule
 * captured at construction, calling it anew on each get().
 */
package addresselement.di;

import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportedTypesFactory implements Factory<Set<String>> {
    public final AddressModule module;


    public SupportedTypesFactory(AddressModule module) {
        this.module = module;
    }

    public static SupportedTypesFactory create(AddressModule module) {
        return new SupportedTypesFactory(module);
    }

    public static Set<String> provideSupportedTypes(AddressModule module) {
        // Preconditions.checkNotNull rejects a null set with NullPointerException.
        return Preconditions.checkNotNull(module.supportedTypes());
    }


    @Override
    public Set<String> get() {
        return provideSupportedTypes(this.module);
    }
}
