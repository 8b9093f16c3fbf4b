/*
 * Supplies the publishable key set as a stateless singleton factory: get() and the static
 * providePublishableKeys() both return s0_2.a.d(), checked for null.
 */
package addresselement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class PublishableKeysProvider implements Factory<Set<String>> {
    public static PublishableKeysProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static Set<String> providePublishableKeys() {
        // checkNotNullFromProvides throws NullPointerException if s0_2.a.d() yields null, so
        // callers never receive a null set.
        return Preconditions.checkNotNullFromProvides(s0_2.a.d());
    }

    @Override
    public Set<String> get() {
        return providePublishableKeys();
    }

    public static final class InstanceHolder {
        public static final PublishableKeysProvider INSTANCE = new PublishableKeysProvider();
    }
}
