/*
 * Looks up MoreMenuUrlsProvider in the Koin scope of the given ComponentCallbacks on every
 * invocation, so it can back a lazy property. The optional qualifier and parameters go unchanged
 * into the lookup.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.urls.MoreMenuUrlsProvider
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class ComponentCallbacksDependencyGetterSecond(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<MoreMenuUrlsProvider> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): MoreMenuUrlsProvider {
        return componentCallbacks.getKoinScope()
            .get(MoreMenuUrlsProvider::class, qualifier, parameters)
    }
}
