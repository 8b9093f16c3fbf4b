/*
 * Stateless singleton factory whose get() boxes the flag returned by
 * ProvidersModule.Companion.isEnabled(); getInstance() hands out the one instance, which the
 * nested holder class creates on first access.
 */
package addresselement.di;

import dagger.internal.Factory;

public final class BooleanFactory implements Factory<Boolean> {

    public static final class InstanceHolder {
        public static final BooleanFactory INSTANCE = new BooleanFactory();
    }

    public static BooleanFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provideBoolean() {
        return ProvidersModule.Companion.isEnabled();
    }


    @Override
    public Boolean get() {
        return provideBoolean();
    }
}
