/*
 * Resolves FacebookManager from the component's Koin scope on each invoke; the file-wide opt-in
 * covers the internal getKoinScope call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class FacebookManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(FacebookManager::class, qualifier, parameters as org.koin.core.parameter.ParametersDefinition?)
}
