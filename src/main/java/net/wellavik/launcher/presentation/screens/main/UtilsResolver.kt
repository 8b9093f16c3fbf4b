/*
 * Resolves WebUrlHandler from the held component's Koin scope each time this supplier is invoked,
 * passing qualifier and parameters through.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.WebUrlHandler
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class UtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any?> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(WebUrlHandler::class, qualifier, parameters)
}
