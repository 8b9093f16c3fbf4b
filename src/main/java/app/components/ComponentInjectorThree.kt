/*
 * Acts as a () -> UserProvider factory whose invoke looks it up in the Koin scope of the held
 * ComponentCallbacks, so the lookup waits until a call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.components

import android.content.ComponentCallbacks
import user.UserProvider
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

// Resolves a UserProvider from the dependency container on demand.
internal class ComponentInjectorThree(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: org.koin.core.parameter.ParametersDefinition? = null
) : () -> UserProvider {
    override fun invoke(): UserProvider {
        // The optional qualifier and parameter definition go to Koin unchanged.
        return callbacks.getKoinScope().get(UserProvider::class, qualifier, function)
    }
}
