/*
 * Each invoke looks GoogleManager up in the Koin scope of the stored Android component, with the
 * internal-API opt-in applied file-wide.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class GoogleManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(GoogleManager::class, qualifier, parameters as org.koin.core.parameter.ParametersDefinition?)
}
