package app.components

import android.content.ComponentCallbacks
import app.base.NativeChatView

// Resolves a NativeChatView from the dependency container on demand.
internal class ComponentInjectorFour(
    private val callbacks: ComponentCallbacks,
    private val qualifier: k31.a_2? = null,
    private val function: (() -> Any?)? = null
) : () -> NativeChatView {
    /**
     * The lookup is keyed by NativeChatView::class plus the optional qualifier, and is repeated on
     * every invoke.
     */
    override fun invoke(): NativeChatView {
        return v21.a_2.a(callbacks).b(NativeChatView::class, qualifier, function)
    }
}
