/*
 * Fetches DependencyTypeFour from the Koin scope of the given ComponentCallbacks on every call,
 * forwarding the optional qualifier and parameters.
 */
package app.di.factories

import android.content.ComponentCallbacks
import dependencies.DependencyTypeFour
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DependencyResolverFive(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProducer: ParametersDefinition?,
) :
    () -> Any? {
    override fun invoke(): Any? {
        // Nothing is cached here, so every call repeats both the scope lookup and the resolution.
        return callbacks
            .getKoinScope()
            .get<DependencyTypeFour>(DependencyTypeFour::class, qualifier, parametersProducer)
    }
}
