/*
 * Wraps a Koin lookup of ApiErrorReporter as a no-argument function, fixed to the component,
 * qualifier and parameter definition given when it is built.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.network.errors.ApiErrorReporter
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ApiErrorServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<Any?> {
    /**
     * Each call asks Koin again with the stored qualifier and parameters, and the result is typed
     * Any?.
     */
    override fun invoke(): Any? = callbacks.get<ApiErrorReporter>(qualifier, function)
}
