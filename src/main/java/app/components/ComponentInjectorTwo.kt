/*
 * Acts as a () -> DomainConfig factory whose invoke looks it up in the Koin scope of the held
 * ComponentCallbacks, so the lookup waits until a call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.components

import android.content.ComponentCallbacks
import app.domain.DomainConfig
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

// Resolves a DomainConfig from the dependency container on demand.
internal class ComponentInjectorTwo(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: org.koin.core.parameter.ParametersDefinition? = null
) : () -> DomainConfig {
    override fun invoke(): DomainConfig {
        // The optional qualifier and parameter definition go to Koin unchanged.
        return callbacks.getKoinScope().get(DomainConfig::class, qualifier, function)
    }
}
