/*
 * Supplies AnalyticsConfig from the Koin scope of the given Android component each time it is
 * invoked, so the lookup waits until it is needed.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.remoteconfig.AnalyticsConfig
import org.koin.android.ext.android.getKoinScope

class AnalyticsConfigResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any?> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(AnalyticsConfig::class, qualifier, parameters)
}
