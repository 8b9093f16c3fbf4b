package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import obnevio.AppearancePolicy
import k31.a_2

class ComponentCallbacksDependencyGetter(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?
) : Function0<AppearancePolicy> {
    /**
     * Every invoke performs the lookup anew; qualifier and parameters are passed through unchanged
     * and may be null.
     */
    override fun invoke(): AppearancePolicy {
        return v21.a_2.a(componentCallbacks)
            .b(AppearancePolicy::class, qualifier, parameters)
    }
}
