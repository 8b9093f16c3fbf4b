/*
 * Provides AnalyticsUtils when called by asking Koin, through the stored ComponentCallbacks, for
 * the definition matching the qualifier, passing along the parameter producer if there is one.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AnalyticsUtilsLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> AnalyticsUtils {
    override fun invoke(): AnalyticsUtils = callbacks.get(qualifier, function)
}
