/*
 * Looks UserAgentManager up in the component's Koin scope when invoked; the file-level opt-in
 * allows the internal getKoinScope call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import app.webview2.UserAgentManager
import org.koin.android.ext.android.getKoinScope

class UserAgentManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(UserAgentManager::class, qualifier, parameters as org.koin.core.parameter.ParametersDefinition?)
}
