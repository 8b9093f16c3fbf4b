/*
 * Resolves UserProvider from the Koin scope of the held ComponentCallbacks each time it is
 * invoked, with the optional qualifier and parameters passed along.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di.factories

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import user.UserProvider

class DependencyResolverSix(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProducer: ParametersDefinition?,
) :
    () -> Any? {
    override fun invoke(): Any? {
        // No result is stored here, so every call asks Koin again.
        return callbacks
            .getKoinScope()
            .get<UserProvider>(UserProvider::class, qualifier, parametersProducer)
    }
}
