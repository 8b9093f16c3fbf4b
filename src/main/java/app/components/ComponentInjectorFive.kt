package app.components

import android.content.ComponentCallbacks
import app.base.ChatWidgetState

// Resolves a ChatWidgetState from the dependency container on demand.
internal class ComponentInjectorFive(
    private val callbacks: ComponentCallbacks,
    private val qualifier: k31.a_2? = null,
    private val function: (() -> Any?)? = null
) : () -> ChatWidgetState {
    /**
     * As a () -> ChatWidgetState, this can be passed anywhere a lazy supplier is expected.
     */
    override fun invoke(): ChatWidgetState {
        return v21.a_2.a(callbacks).b(ChatWidgetState::class, qualifier, function)
    }
}
