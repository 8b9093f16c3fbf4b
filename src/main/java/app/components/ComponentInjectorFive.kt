/*
 * Acts as a () -> ChatWidgetState factory: each invoke asks the Koin scope of the held
 * ComponentCallbacks for a ChatWidgetState, so nothing is resolved when the object is built.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.components

import android.content.ComponentCallbacks
import app.base.ChatWidgetState
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

// Resolves a ChatWidgetState from the dependency container on demand.
internal class ComponentInjectorFive(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: org.koin.core.parameter.ParametersDefinition? = null
) : () -> ChatWidgetState {
    override fun invoke(): ChatWidgetState {
        // The qualifier and parameter definition go to Koin unchanged; null leaves either unset.
        return callbacks.getKoinScope().get(ChatWidgetState::class, qualifier, function)
    }
}
