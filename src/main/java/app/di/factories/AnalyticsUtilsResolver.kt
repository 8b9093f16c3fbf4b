/*
 * Looks up AnalyticsUtils in the Koin scope of the given ComponentCallbacks each time it is
 * invoked, passing the optional qualifier and parameters straight through.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di.factories

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AnalyticsUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProducer: ParametersDefinition?,
) :
    () -> Any? {
    override fun invoke(): Any? {
        // The scope is fetched on every call and not cached, so each lookup uses the scope current
        // at that moment.
        return callbacks
            .getKoinScope()
            .get<AnalyticsUtils>(AnalyticsUtils::class, qualifier, parametersProducer)
    }
}
