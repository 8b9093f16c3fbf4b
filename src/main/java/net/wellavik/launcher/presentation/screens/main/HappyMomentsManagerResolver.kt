package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import moments.HappyMomentsManager
import org.koin.core.qualifier.Qualifier
import resolver.ComponentResolver

class HappyMomentsManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    /**
     * Resolves HappyMomentsManager only at call time, so building this resolver never touches the
     * container.
     */
    override fun invoke(): Any? =
        ComponentResolver.getKoin(callbacks).get(HappyMomentsManager::class, qualifier, parameters)
}
