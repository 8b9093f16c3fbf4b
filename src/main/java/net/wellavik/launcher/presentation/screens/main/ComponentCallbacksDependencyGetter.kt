/*
 * Looks up AppearancePolicy in the Koin scope of the given ComponentCallbacks on every invocation,
 * so it can back a lazy property. The optional qualifier and parameters go unchanged into the
 * lookup.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import bottomalert.AppearancePolicy
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class ComponentCallbacksDependencyGetter(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<AppearancePolicy> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): AppearancePolicy {
        return componentCallbacks.getKoinScope()
            .get(AppearancePolicy::class, qualifier, parameters)
    }
}
