/*
 * Each invoke resolves the binding registered under Class::class from the component's Koin scope,
 * using the stored qualifier and parameters. Construction only keeps these three values.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.ui.injection

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

internal class ClassProvider(
    callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    private val callbacks = callbacks
    private val qualifier = qualifier
    private val parameters = parameters

    override fun invoke(): Any {
        return callbacks.getKoinScope().get(Class::class, qualifier, parameters)
    }
}
