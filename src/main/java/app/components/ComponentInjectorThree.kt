package app.components

import android.content.ComponentCallbacks
import app.user.UserProvider

// Resolves a UserProvider from the dependency container on demand.
internal class ComponentInjectorThree(
    private val callbacks: ComponentCallbacks,
    private val qualifier: k31.a_2? = null,
    private val function: (() -> Any?)? = null
) : () -> UserProvider {
    /**
     * Each invoke performs a fresh lookup for UserProvider; this class keeps no result.
     */
    override fun invoke(): UserProvider {
        return v21.a_2.a(callbacks).b(UserProvider::class, qualifier, function)
    }
}
