/*
 * Acts as a zero-argument supplier that, when called, resolves AnalyticsUtils from the Koin scope
 * of the held Android component.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

class AnalyticsUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any?> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): Any? =
        callbacks.getKoinScope().get(AnalyticsUtils::class, qualifier, parameters)
}
