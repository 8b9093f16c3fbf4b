/*
 * Wraps a Koin lookup of DeepLinkHandler as a no-argument function bound to one component,
 * qualifier and parameter definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.deeplink2.DeepLinkHandler
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DeepLinkServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<Any?> {
    /**
     * Each call repeats the lookup with the stored qualifier and parameters, returning Any?.
     */
    override fun invoke(): Any? = callbacks.get<DeepLinkHandler>(qualifier, function)
}
