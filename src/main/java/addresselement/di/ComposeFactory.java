/*
 * Stateless Dagger factory returning ComposeSettings.Config from
 * ProvidersModule.Companion.composeConfig(), throwing NullPointerException via
 * Preconditions.checkNotNull if that call yields null.
 */
package addresselement.di;

import compose.ComposeSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeFactory implements Factory<ComposeSettings.Config>{

    public static ComposeSettings.Config provideComposeConfig() {
        return Preconditions.checkNotNull(ProvidersModule.Companion.composeConfig());
    }


    @Override
    public ComposeSettings.Config get() {
        return provideComposeConfig();
    }
}
