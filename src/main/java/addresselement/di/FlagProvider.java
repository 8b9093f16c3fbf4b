/*
 * Reports CvcRecollectionModule.INSTANCE.isEnabled() as a boxed Boolean, read afresh on each get,
 * through one shared factory instance.
 */
package addresselement.di;

import dagger.internal.Factory;

public final class FlagProvider implements Factory<Boolean> {

    @Override
    public Boolean get() {
        return isEnabled();
    }

    public static boolean isEnabled() {
        return CvcRecollectionModule.INSTANCE.isEnabled();
    }

    public static FlagProvider create() {
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final FlagProvider instance = new FlagProvider();
    }
}
