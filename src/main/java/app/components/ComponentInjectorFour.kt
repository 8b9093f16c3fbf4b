/*
 * Acts as a () -> NativeChatView factory whose invoke looks the view up in the Koin scope of the
 * held ComponentCallbacks, so the lookup waits until a call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.components

import android.content.ComponentCallbacks
import app.base.NativeChatView
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

// Resolves a NativeChatView from the dependency container on demand.
internal class ComponentInjectorFour(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: org.koin.core.parameter.ParametersDefinition? = null
) : () -> NativeChatView {
    override fun invoke(): NativeChatView {
        // The optional qualifier and parameter definition go to Koin unchanged.
        return callbacks.getKoinScope().get(NativeChatView::class, qualifier, function)
    }
}
