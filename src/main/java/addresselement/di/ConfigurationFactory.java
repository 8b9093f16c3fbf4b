/*
 * Singleton Dagger factory for ScanConfig; get() calls ProvidersModule.Companion.scanConfig() each
 * time and fails with NullPointerException if it returns null. The holder class defers creating
 * the instance until getInstance() first runs.
 */
package addresselement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import scan.ScanConfig;

public final class ConfigurationFactory implements Factory<ScanConfig> {
    public static final class InstanceHolder {
        public static final ConfigurationFactory INSTANCE = new ConfigurationFactory();
    }

    public static ConfigurationFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ScanConfig provideConfiguration() {
        return Preconditions.checkNotNull(ProvidersModule.Companion.scanConfig());
    }


    @Override
    public ScanConfig get() {
        return provideConfiguration();
    }
}
