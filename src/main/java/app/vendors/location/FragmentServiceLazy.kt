package app.vendors.location

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Each call resolves the location navigator (VendorsLocationManager) from Koin using the given qualifier.
 */
class FragmentServiceLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> VendorsLocationManager {
    override fun invoke(): VendorsLocationManager = callbacks.get(qualifier, function)
}
