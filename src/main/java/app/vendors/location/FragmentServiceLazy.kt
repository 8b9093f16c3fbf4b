package app.vendors.location

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Each call resolves a WebViewNavigator from Koin using the given qualifier.
 */
class FragmentServiceLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> WebViewNavigator {
    override fun invoke(): WebViewNavigator = callbacks.get(qualifier, function)
}
