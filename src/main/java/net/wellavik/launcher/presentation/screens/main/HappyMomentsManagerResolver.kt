/*
 * Lazily resolves HappyMomentsManager: nothing is looked up at construction, only when invoke runs
 * against the component's Koin scope.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import happymoments.HappyMomentsManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class HappyMomentsManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any?> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(HappyMomentsManager::class, qualifier, parameters)
}
