/*
 * Singleton factory that reports CommonModule.Companion.isConfigFlagEnabled() as a boxed Boolean;
 * the nested holder class creates the single instance on the first getInstance() call.
 */
package addresselement.di;

import dagger.internal.Factory;

public final class ConfigFlagFactory implements Factory<Boolean> {
    public static final class InstanceHolder {
        public static final ConfigFlagFactory INSTANCE = new ConfigFlagFactory();
    }

    public static ConfigFlagFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provideConfigFlag() {
        return CommonModule.Companion.isConfigFlagEnabled();
    }


    @Override
    public Boolean get() {
        return provideConfigFlag();
    }
}
