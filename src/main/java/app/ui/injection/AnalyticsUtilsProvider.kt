/*
 * Supplies an AnalyticsUtils instance on demand. Each invoke looks it up in the given component's
 * Koin scope with the stored qualifier and parameters, so nothing is resolved when the provider is
 * built.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.ui.injection

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope

internal class AnalyticsUtilsProvider(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: org.koin.core.parameter.ParametersDefinition?) : () -> Any {

    private val callbacks = callbacks
    private val qualifier = qualifier
    private val parameters = parameters

    override fun invoke(): Any {
        return callbacks.getKoinScope().get(AnalyticsUtils::class, qualifier, parameters)
    }
}
