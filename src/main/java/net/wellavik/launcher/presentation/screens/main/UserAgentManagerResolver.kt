package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import resolver.ComponentResolver
import app.webview2.UserAgentManager

class UserAgentManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    /**
     * Resolution happens per invocation, so the Koin scope of UserAgentManager alone decides
     * instance reuse.
     */
    override fun invoke(): Any? =
        ComponentResolver.getKoin(callbacks).get(UserAgentManager::class, qualifier, parameters)
}
