/*
 * Gets the NetworkManager from Koin on every invocation through the ComponentCallbacks; a null
 * qualifier or null parameter producer is passed straight to the lookup.
 */
package app.vendors.location

import android.content.ComponentCallbacks
import com.bravatec.android.lib.android.network.NetworkManager
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NetworkManagerLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> NetworkManager {
    override fun invoke(): NetworkManager = callbacks.get(qualifier, function)
}
