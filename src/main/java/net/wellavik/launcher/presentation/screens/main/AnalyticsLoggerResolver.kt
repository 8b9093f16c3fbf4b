/*
 * Defers fetching AnalyticsLogger until invoke, then asks the Koin scope tied to the stored
 * Android component for it.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class AnalyticsLoggerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any?> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(AnalyticsLogger::class, qualifier, parameters)
}
