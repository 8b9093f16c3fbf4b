/*
 * Produces the PreferencesProvider registered in Koin whenever it is invoked, resolving through
 * the held ComponentCallbacks with the given qualifier and optional parameter producer; no caching
 * happens here.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PreferencesLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> PreferencesProvider {
    override fun invoke(): PreferencesProvider = callbacks.get(qualifier, function)
}
