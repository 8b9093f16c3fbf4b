/*
 * Singleton factory returning the Set<String> from CommonModule.Companion.supportedSet() on each
 * get(), with no caching; a null set throws NullPointerException via Preconditions.checkNotNull.
 * The holder class creates the instance on the first getInstance() call.
 */
package addresselement.di;

import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportedSetFactory implements Factory<Set<String>> {
    public static final class InstanceHolder {
        public static final SupportedSetFactory INSTANCE = new SupportedSetFactory();
    }

    public static SupportedSetFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static Set<String> provideSupportedSet() {
        return Preconditions.checkNotNull(CommonModule.Companion.supportedSet());
    }


    @Override
    public Set<String> get() {
        return provideSupportedSet();
    }
}
