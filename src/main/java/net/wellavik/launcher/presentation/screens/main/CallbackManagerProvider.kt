/*
 * Wraps a Koin lookup of CallbackManager as a no-argument function, fixed to the component,
 * qualifier and parameter definition given at construction.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CallbackManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<Any?> {
    /**
     * Nothing is cached here: each invoke asks Koin again, and the caller must cast the Any?
     * result back.
     */
    override fun invoke(): Any? = callbacks.get<CallbackManager>(qualifier, function)
}
