package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import obnevio.AppearancePolicy
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class ComponentCallbacksDependencyGetter(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : Function0<AppearancePolicy> {
    /**
     * Every invoke performs the lookup anew; qualifier and parameters are passed through unchanged
     * and may be null.
     */
    override fun invoke(): AppearancePolicy {
        return componentCallbacks.getKoinScope()
            .b(AppearancePolicy::class, qualifier, parameters)
    }
}
