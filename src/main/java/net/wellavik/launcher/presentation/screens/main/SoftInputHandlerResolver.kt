/*
 * On each invoke, fetches SoftInputHandler from the Koin scope of the stored component, so
 * construction itself never touches Koin.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.keyboard.SoftInputHandler
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class SoftInputHandlerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any?> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(SoftInputHandler::class, qualifier, parameters)
}
