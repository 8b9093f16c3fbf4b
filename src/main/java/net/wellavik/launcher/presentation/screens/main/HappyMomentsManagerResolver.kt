package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import moments.HappyMomentsManager
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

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
        callbacks.getKoinScope().get(HappyMomentsManager::class, qualifier, parameters)
}
