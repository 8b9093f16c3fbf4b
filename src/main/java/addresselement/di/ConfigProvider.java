/*
 * Supplies the handler returned by CvcRecollectionModule.INSTANCE through one shared factory.
 * provideConfig throws NullPointerException if the module returns null.
 */
package addresselement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory<cvc.CvcRecollectionHandlerApi> {

    @Override
    public cvc.CvcRecollectionHandlerApi get() {
        return provideConfig();
    }

    public static cvc.CvcRecollectionHandlerApi provideConfig() {
        return Preconditions.checkNotNullFromProvides(CvcRecollectionModule.INSTANCE.provideHandler());
    }

    public static ConfigProvider create() {
        // The holder class defers creating the shared instance until its first use.
        return ConfigProvider.InstanceHolder.instance;

    }

    public static final class InstanceHolder {

        public static final ConfigProvider instance = new ConfigProvider();
    }
}
